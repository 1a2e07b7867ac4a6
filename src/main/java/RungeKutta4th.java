/**
* Constant step classical 4th order Runge-Kutta integrator of the Hprop equations of motion.
*/

public class RungeKutta4th {

	private double t;
	private double dt;
	private double[] y=new double[6];
	private int nSteps;
	private Hprop prob;

	public RungeKutta4th(double t, double dt, double[] pos, double[] vel, int nSteps, Hprop prob, SSS app)
	{
		this.t=t;
		this.dt=dt;
		System.arraycopy(pos, 0, y, 0, 3);
		System.arraycopy(vel, 0, y, 3, 3);
		this.nSteps=nSteps;
		this.prob=prob;
	}

	//takes nSteps steps into the Hprop ephemeris and returns the run time (ms)
	public long solve()
	{
		long start=System.currentTimeMillis();
		prob.getEphemerisVector().clear();
		prob.getEphemerisVector().add(new StateVector(t, y));
		for(int i=0; i<nSteps; i++)
		{
			double[] k1=prob.derivs(t, y);
			double[] k2=prob.derivs(t+dt/2, add(y, dt/2, k1));
			double[] k3=prob.derivs(t+dt/2, add(y, dt/2, k2));
			double[] k4=prob.derivs(t+dt, add(y, dt, k3));
			for(int j=0; j<6; j++)
			{
				y[j]+=dt*(k1[j]+2*k2[j]+2*k3[j]+k4[j])/6.0;
			}
			t+=dt;
			prob.getEphemerisVector().add(new StateVector(t, y));
		}
		return System.currentTimeMillis()-start;
	}

	//y + h*k
	private static double[] add(double[] y, double h, double[] k)
	{
		double[] out=new double[6];
		for(int j=0; j<6; j++)
		{
			out[j]=y[j]+h*k[j];
		}
		return out;
	}
}
