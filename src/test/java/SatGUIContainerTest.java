/*
 * Drives a satellite container the way SSS.main does: it sets elements and an integrator,
 * propagates into the Hprop ephemeris, then builds the orbit line and the satellite and sensor
 * models and queries positions. JUnit makes a new instance for each test, so each test gets a
 * fresh LogSSS and container, and log index 0 holds that test's first message. Propagated states
 * are checked against Kepler.state in a point-mass field, where only integrator error separates
 * the two. Geodetic results are checked by mapping latitude and height back onto the ellipsoid.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.LineStripArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import org.junit.Test;

/**
* One test a job of SatGUIContainer, as SSS joins it (run under xvfb-run for the Java 3D nodes).
*/

public class SatGUIContainerTest {

	/**
	 * The same values as Hprop's GM and R_ref, so the Kepler reference and the earth-radius
	 * scaling match the container's.
	 */
	static final double GM=3.986004415E14;
	static final double RE=6.3781363E06;

	//an SSS that keeps its log
	static class LogSSS extends SSS {
		/**
		 * Keeps messages instead of printing them, so tests can read what was logged.
		 */
		List<String> log=new ArrayList<String>();
		public void addMessagetoLog(String message)
		{
			log.add(message);
		}
	}

	LogSSS app=new LogSSS();
	SatGUIContainer sat=new SatGUIContainer("Sat", app);

	//distance of the state s (from index i) to the Kepler state of the container's elements at t
	static double keplerError(SatGUIContainer sat, double[] s, int i, double t)
	{
		// The getters give angles in degrees. The index i is needed because StateVector puts time
		// at [0] and position at [1..3], while getCurrentPosition starts at [0].
		double[] k=Kepler.state(GM, sat.getSemiMajorAxis(), sat.getEccentricity(), Math.toRadians(sat.getInclination()),
			Math.toRadians(sat.getLongAscNode()), Math.toRadians(sat.getArgPerigee()), Math.toRadians(sat.getMeanAnomEpoch()), t);
		return Math.sqrt(Math.pow(s[i]-k[0], 2)+Math.pow(s[i+1]-k[1], 2)+Math.pow(s[i+2]-k[2], 2));
	}

	static double[] last(SatGUIContainer sat)
	{
		return sat.getHprop().getEphemerisItem(sat.getHprop().getEphemerisLength()-1).state;
	}

	@Test
	public void createsSatelliteFromKeplerElements()
	{
		assertEquals("Sat", sat.getTreeNode().getUserObject());
		// Entry 0 is the initial state, so it must equal the Kepler state at t=0 to within a
		// micrometre.
		sat.integrator.solve();
		assertEquals(0.0, keplerError(sat, sat.getHprop().getEphemerisItem(0).state, 1, 0.0), 1e-6);
		assertTrue(List.of(Color.red, Color.blue, Color.green, Color.white, Color.yellow, Color.orange).contains(sat.getGraphicsColor()));
	}

	@Test
	public void renames()
	{
		sat.setName("Other");
		assertEquals("Other", sat.name);
		assertEquals("Other", sat.getTreeNode().getUserObject());
	}

	@Test
	public void orbitElementsStartThePropagation()
	{
		sat.setSemiMajorAxis(8000000);
		sat.setEccentricity(0.1);
		sat.setInclination(30);
		sat.setMeanAnomEpoch(180);
		sat.setIntegratorUsed(1);
		assertTrue(sat.propogate());
		double[] s=sat.getHprop().getEphemerisItem(0).state;
		//at apogee, a(1+e) from the center, in the plane inclined 30 degrees
		assertEquals(8800000, Math.sqrt(s[1]*s[1]+s[2]*s[2]+s[3]*s[3]), 1e-3);
		// At apogee E=pi and sinE=0, so the velocity lies along Q alone; vz/vy then reduces to tan
		// i when the node and perigee angles are zero.
		assertEquals(Math.tan(Math.toRadians(30)), s[6]/s[5], 1e-9);
		sat.setMeanAnomEpoch(0);
		sat.propogate();
		s=sat.getHprop().getEphemerisItem(0).state;
		// Mean anomaly 0 is perigee: 8000000*(1-0.1)=7200000.
		assertEquals(7200000, Math.sqrt(s[1]*s[1]+s[2]*s[2]+s[3]*s[3]), 1e-3);
	}

	@Test
	public void endEpochAndSteps()
	{
		assertTrue(sat.calculateNumberStep());
		// One day at 60 s steps: 86400/60=1440.
		assertEquals(1440, sat.getNumIntSteps());
		sat.setEndEpochTime(2005, 7, 1, 18, 30, 5.5);
		assertEquals("1 Jul 2005 18:30:05.500", sat.getEndEpochTime());
		sat.setStepSize(30);
		assertTrue(sat.calculateNumberStep());
		// 18:30:05.5 is 23405.5 s after the 12:00 epoch, and 23405.5/30=780.18 gives 781, so a
		// partial step counts as one.
		assertEquals(781, sat.getNumIntSteps());
		sat.setEndEpochTime(2005, 6, 30, 12, 0, 0);
		// An end before the epoch is rejected and the step count is 0.
		assertFalse(sat.calculateNumberStep());
		assertEquals(0, sat.getNumIntSteps());
	}

	//propagates a day in a point mass field and checks the end against Kepler
	double pointMassError(int integrator, String logStart)
	{
		// Hprop treats any order below 2 as a point mass, so Kepler is the exact reference.
		sat.setMaxOrder(0);
		sat.setIntegratorUsed(integrator);
		assertTrue(sat.propogate());
		assertTrue(sat.getHasBeenProp());
		assertTrue(app.log.get(0), app.log.get(0).startsWith(logStart));
		// The last time must be exactly 86400 s even with adaptive steps, because RungeKutta78
		// shortens its last step to end at tf.
		assertEquals(86400.0, last(sat)[0], 1e-9);
		return keplerError(sat, last(sat), 1, 86400.0);
	}

	@Test
	public void propagatesWithRK4()
	{
		//4th order at 60 s: about 1.3 km after a day (50 m at 30 s)
		assertEquals(0, pointMassError(1, "RK4 Solver took: "), 1500);
		// The initial point plus 1440 steps.
		assertEquals(1441, sat.getHprop().getEphemerisLength());
	}

	@Test
	public void propagatesWithConstantStepRK78()
	{
		assertEquals(0, pointMassError(2, "RK8 Solver took: "), 1);
		assertEquals(1441, sat.getHprop().getEphemerisLength());
	}

	@Test
	public void propagatesWithVariableStepRK78()
	{
		assertEquals(0, pointMassError(3, "RK7-8 Solver took: "), 100);
		int steps=sat.getHprop().getEphemerisLength()-1;
		// Adaptive steps must be fewer than the 1440 fixed ones.
		assertTrue(steps<1440);
		// The logged step count must match the ephemeris length less the initial point.
		assertTrue(app.log.get(0), app.log.get(0).contains("Number of Steps: "+steps+", Min/Max Step Sizes: "));
	}

	@Test
	public void noPropagation()
	{
		assertTrue(sat.propogate());
		sat.setIntegratorUsed(0);
		// Integrator choices outside 1..3 make propagation report failure and clear the propagated
		// flag.
		assertFalse(sat.propogate());
		assertFalse(sat.getHasBeenProp());
		sat.setIntegratorUsed(7);
		assertFalse(sat.propogate());
	}

	//right ascension of the ascending node (deg) of the state s
	static double node(double[] s)
	{
		// The node lies along h=r×v: atan2(hx, -hy), with hx=y*vz-z*vy and hy=z*vx-x*vz.
		return Math.toDegrees(Math.atan2(s[2]*s[6]-s[3]*s[5], -(s[3]*s[4]-s[1]*s[6])));
	}

	@Test
	public void gravityFieldMovesTheNode()
	{
		//the default sun-synchronous orbit's node drifts east about 0.986 degrees a day
		assertTrue(sat.propogate());
		// In the full field the node drifts east; order 1 below falls back to a point mass, where
		// it stays put.
		assertEquals(0.986, node(last(sat))-node(sat.getHprop().getEphemerisItem(0).state), 0.05);
		sat.setMaxOrder(1);
		assertTrue(sat.propogate());
		assertEquals(0.0, node(last(sat))-node(sat.getHprop().getEphemerisItem(0).state), 1e-6);
	}

	@Test
	public void currentPosition()
	{
		sat.setMaxOrder(0);
		sat.setIntegratorUsed(2);
		sat.propogate();
		double epoch=sat.getHprop().getEpochTimeMJD();
		sat.updateCurrentPosition(epoch);
		assertTrue(sat.getIsInTime());
		//perigee on the equator; Greenwich is 99.64 degrees east of it at the epoch
		assertEquals(0.0, sat.getCurrentLatitude(), 1e-9);
		// The epoch is MJD 53552.5, so d=2008 days, and GMST=280.4606+360.9856*2008 mod 360 is
		// about 99.6405 degrees; perigee along inertial x therefore lies at -99.6405.
		assertEquals(-99.6405, Math.toDegrees(sat.getCurrentLongitude()), 1e-3);
		// At latitude zero the geodetic height is the distance from the centre less the equatorial
		// radius.
		assertEquals(7178000*0.999-RE, sat.getCurrentAltitude(), 1e-3);
		//between the ephemeris points, in the middle and in the last interval
		for(double t : new double[]{43230.0, 86370.0})
		{
			// 43230 and 86370 s fall midway between 60 s points, the second in the last interval;
			// 200 m allows for the interpolation error.
			sat.updateCurrentPosition(epoch+t/86400.0);
			assertTrue(sat.getIsInTime());
			assertEquals(0, keplerError(sat, sat.getCurrentPosition(), 0, t), 200);
			//the geodetic latitude and altitude on the ellipsoid give back the position
			double[] r=sat.getCurrentPosition();
			double lat=sat.getCurrentLatitude(), h=sat.getCurrentAltitude();
			double e2=(2-1/298.257223563)/298.257223563;
			double N=RE/Math.sqrt(1-e2*Math.sin(lat)*Math.sin(lat));
			assertEquals(Math.hypot(r[0], r[1]), (N+h)*Math.cos(lat), 1e-3);
			assertEquals(r[2], (N*(1-e2)+h)*Math.sin(lat), 1e-3);
		}
		// 1.01 days is past the 86400 s span, so the position is out of time.
		sat.updateCurrentPosition(epoch+1.01);
		assertFalse(sat.getIsInTime());
	}

	@Test
	public void orbitLineAndColor()
	{
		sat.propogate();
		sat.createGeometry();
		Orbit3dObject line=(Orbit3dObject)sat.getOrbit3dObject().getChild(0);
		LineStripArray geom=(LineStripArray)line.getGeometry();
		int n=sat.getHprop().getEphemerisLength();
		assertEquals(n, geom.getVertexCount());
		double[] p=new double[3];
		geom.getCoordinate(n-1, p);
		double[] s=last(sat);
		// Scene axes are the position's y, z, x, in earth radii.
		assertArrayEquals(new double[]{s[2]/RE, s[3]/RE, s[1]/RE}, p, 1e-6);
		sat.setGraphicsColor(Color.blue);
		Color3f c=new Color3f();
		line.getAppearance().getColoringAttributes().getColor(c);
		// Recoloring after the line is built relies on ALLOW_COLOR_WRITE.
		assertEquals(new Color3f(0, 0, 1), c);
	}

	@Test
	public void satelliteAndSensorModels()
	{
		sat.propogate();
		sat.createSatModel();
		sat.createSatSensorModel();
		double epoch=sat.getHprop().getEpochTimeMJD();
		sat.updateCurrentPosition(epoch+0.3);
		sat.updateSatPosition();
		double[] r=sat.getCurrentPosition();
		double rn=Math.sqrt(r[0]*r[0]+r[1]*r[1]+r[2]*r[2]);
		Transform3D satT=new Transform3D();
		((TransformGroup)sat.getSatObject().getChild(0)).getTransform(satT);
		Vector3d v=new Vector3d();
		satT.get(v);
		// The satellite node is translated to the position in earth radii, in y, z, x order.
		assertTrue(v.epsilonEquals(new Vector3d(r[1]/RE, r[2]/RE, r[0]/RE), 1e-6));
		//the cone's axis (y) points out along the position, its center below the satellite
		Transform3D coneT=new Transform3D();
		((TransformGroup)sat.getSensorObject().getChild(0)).getTransform(coneT);
		Vector3d axis=new Vector3d(0, 1, 0);
		coneT.transform(axis);
		axis.normalize();
		assertEquals(0, axis.angle(new Vector3d(r[1], r[2], r[0])), 1e-5);
		coneT.get(v);
		assertTrue(v.length()*RE<rn);
		sat.updateCurrentPosition(epoch+2);
		sat.updateSatPosition();
		((TransformGroup)sat.getSatObject().getChild(0)).getTransform(satT);
		((TransformGroup)sat.getSensorObject().getChild(0)).getTransform(coneT);
		satT.get(v);
		// Outside the time span both translations are zero.
		assertEquals(0, v.length(), 0);
		coneT.get(v);
		assertEquals(0, v.length(), 0);
	}

	@Test
	public void mainRunsOneSatellite()
	{
		PrintStream out=System.out;
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		// The base SSS logs to standard output, so output is captured and restored in finally.
		System.setOut(new PrintStream(buf));
		try
		{
			SSS.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		String[] lines=buf.toString().split("\n");
		assertTrue(lines[0].startsWith("RK7-8 Solver took"));
		// One solver line, then six positions at 0, 5, …, 25 h; the 25 h one lies past the day's
		// end.
		assertEquals(7, lines.length);
		assertNotEquals(lines[1].substring(lines[1].indexOf("lat")), lines[2].substring(lines[2].indexOf("lat")));
		assertTrue(lines[5].contains("in time true"));
		assertTrue(lines[6].contains("in time false"));
	}
}
