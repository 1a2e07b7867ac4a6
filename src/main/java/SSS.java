/**
* The application object that the satellite containers are handed: it keeps the log, and its
* main runs one satellite end to end.
*/

public class SSS {

	//appends the message as one line of the log (standard output)
	public void addMessagetoLog(String message)
	{
		System.out.println(message);
	}

	//runs one satellite: propagation over its end epoch, 3D models and positions across the span
	public static void main(String[] args)
	{
		SSS app=new SSS();
		SatGUIContainer sat=new SatGUIContainer("Sat 1", app);
		sat.calculateNumberStep();
		sat.propogate();
		sat.createGeometry();
		sat.createSatModel();
		sat.createSatSensorModel();
		double epoch=sat.getHprop().getEpochTimeMJD();
		//every 5 hours through the day to the end epoch, and once after it
		for(int h=0; h<=25; h+=5)
		{
			sat.updateCurrentPosition(epoch+h/24.0);
			sat.updateSatPosition();
			app.addMessagetoLog(sat.name+" at +"+h+" h: in time "+sat.getIsInTime()
				+", lat "+Math.toDegrees(sat.getCurrentLatitude())+" deg, lon "+Math.toDegrees(sat.getCurrentLongitude())
				+" deg, alt "+sat.getCurrentAltitude()/1000.0+" km");
		}
	}
}
