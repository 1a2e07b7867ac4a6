/**
* One ephemeris point: [0] seconds since the Hprop epoch, [1..3] position (m), [4..6] velocity (m/s).
*/

public class StateVector {

	public double[] state=new double[7];

	//time t and the 6 numbers of pos and vel
	public StateVector(double t, double[] y)
	{
		state[0]=t;
		System.arraycopy(y, 0, state, 1, 6);
	}
}
