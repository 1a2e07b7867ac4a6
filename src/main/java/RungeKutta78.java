/**
* Runge-Kutta-Fehlberg 7(8) integrator of the Hprop equations of motion, with a constant
* or a variable (adaptive) step size.
*/

public class RungeKutta78 {

	//Fehlberg's 13 stage coefficients: nodes c, stage weights a and 8th order weights b
	private static final double[] c={0, 2.0/27, 1.0/9, 1.0/6, 5.0/12, 0.5, 5.0/6, 1.0/6, 2.0/3, 1.0/3, 1, 0, 1};
	private static final double[][] a={{},
		{2.0/27},
		{1.0/36, 1.0/12},
		{1.0/24, 0, 1.0/8},
		{5.0/12, 0, -25.0/16, 25.0/16},
		{1.0/20, 0, 0, 1.0/4, 1.0/5},
		{-25.0/108, 0, 0, 125.0/108, -65.0/27, 125.0/54},
		{31.0/300, 0, 0, 0, 61.0/225, -2.0/9, 13.0/900},
		{2, 0, 0, -53.0/6, 704.0/45, -107.0/9, 67.0/90, 3},
		{-91.0/108, 0, 0, 23.0/108, -976.0/135, 311.0/54, -19.0/60, 17.0/6, -1.0/12},
		{2383.0/4100, 0, 0, -341.0/164, 4496.0/1025, -301.0/82, 2133.0/4100, 45.0/82, 45.0/164, 18.0/41},
		{3.0/205, 0, 0, 0, 0, -6.0/41, -3.0/205, -3.0/41, 3.0/41, 6.0/41, 0},
		{-1777.0/4100, 0, 0, -341.0/164, 4496.0/1025, -289.0/82, 2193.0/4100, 51.0/82, 33.0/164, 12.0/41, 0, 1}};
	private static final double[] b={0, 0, 0, 0, 0, 34.0/105, 9.0/35, 9.0/35, 9.0/280, 9.0/280, 0, 41.0/840, 41.0/840};

	private double t;
	private double tf;
	private double[] y=new double[6];
	private Hprop prob;
	private double minStepSize;
	private double maxStepSize;
	private double iniStep;
	private double relErrorTol;
	private boolean adaptive;

	//steps taken
	private int numSteps=0;
	private double minStep=Double.POSITIVE_INFINITY;
	private double maxStep=0.0;

	public RungeKutta78(double t0, double tf, double[] pos, double[] vel, Hprop prob, double minStep, double maxStep, double iniStep, double relErrorTol, boolean adaptive)
	{
		t=t0;
		this.tf=tf;
		System.arraycopy(pos, 0, y, 0, 3);
		System.arraycopy(vel, 0, y, 3, 3);
		this.prob=prob;
		minStepSize=minStep;
		maxStepSize=maxStep;
		this.iniStep=iniStep;
		this.relErrorTol=relErrorTol;
		this.adaptive=adaptive;
	}

	//integrates from t0 to tf into the Hprop ephemeris and returns the run time (ms)
	public long solve()
	{
		long start=System.currentTimeMillis();
		prob.getEphemerisVector().clear();
		prob.getEphemerisVector().add(new StateVector(t, y));
		double h=iniStep;
		while(t<tf)
		{
			//the last step ends at tf
			boolean last=(t+h>=tf);
			if(last)
			{
				h=tf-t;
			}
			double[][] k=new double[13][];
			for(int s=0; s<13; s++)
			{
				double[] ys=y.clone();
				for(int j=0; j<s; j++)
				{
					for(int i=0; i<6; i++)
					{
						ys[i]+=h*a[s][j]*k[j][i];
					}
				}
				k[s]=prob.derivs(t+c[s]*h, ys);
			}
			//8th order solution, and its difference from the 7th order one
			double[] y8=y.clone();
			double[] err=new double[6];
			for(int i=0; i<6; i++)
			{
				for(int s=0; s<13; s++)
				{
					y8[i]+=h*b[s]*k[s][i];
				}
				err[i]=h*41.0/840*(k[0][i]+k[10][i]-k[11][i]-k[12][i]);
			}
			//error relative to the tolerance, for position and velocity
			double ratio=Math.max(norm(err, 0)/norm(y8, 0), norm(err, 3)/norm(y8, 3))/relErrorTol;
			double hNew=h*Math.min(4.0, Math.max(0.1, 0.9*Math.pow(ratio, -1.0/8)));
			hNew=Math.min(maxStepSize, Math.max(minStepSize, hNew));
			if(adaptive && ratio>1.0 && h>minStepSize)
			{
				//take the step again, smaller
				h=hNew;
				continue;
			}
			y=y8;
			t=last ? tf : t+h;
			numSteps++;
			minStep=Math.min(minStep, h);
			maxStep=Math.max(maxStep, h);
			prob.getEphemerisVector().add(new StateVector(t, y));
			if(adaptive)
			{
				h=hNew;
			}
		}
		return System.currentTimeMillis()-start;
	}

	//length of the 3 numbers of v from index i
	private static double norm(double[] v, int i)
	{
		return Math.sqrt(v[i]*v[i]+v[i+1]*v[i+1]+v[i+2]*v[i+2]);
	}

	public int getNumSteps()
	{
		return numSteps;
	}

	public double getMinStep()
	{
		return minStep;
	}

	public double getMaxStep()
	{
		return maxStep;
	}
}
