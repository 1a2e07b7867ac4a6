import java.util.Vector;

/**
* High-precision propagation problem: epoch, step settings, the ephemeris that the integrators
* fill and the equations of motion in the Earth's gravity field.
*/

public class Hprop {

	private double GM=3.986004415E14;  //m^3/s^2
	private double R_ref=6.3781363E06; //reference radius (m)
	private double epochTimeMJD=TimeUtil.Mjd(2005, 7, 1, 12, 0, 0.0);  //MJD TT
	private double minStepSize=1.0;
	private double maxStepSize=600.0;
	private double relAccuracy=1e-8;
	private int maxOrder=4;  //degree and order of the spherical harmonics (below 2: point mass)
	private Vector<StateVector> ephemeris=new Vector<StateVector>();

	//normalized gravity coefficients through degree 4 (JGM-3/EGM96 values): C(n,m) in CS[n][m], S(n,m) in CS[m-1][n]
	private static final double[][] CS={
		{1.0, 0.0, 1.19528012031E-09, 2.48513158716E-07, -4.73440265853E-07},
		{0.0, 0.0, -1.40016683654E-06, -6.19025944205E-07, 6.62671572540E-07},
		{-4.84165371736E-04, -1.86987635955E-10, 2.43914352398E-06, 1.41435626958E-06, -2.00928369177E-07},
		{9.57254173792E-07, 2.02998882184E-06, 9.04627768605E-07, 7.21072657057E-07, 3.08853169333E-07},
		{5.39873863789E-07, -5.36321616971E-07, 3.50694105785E-07, 9.90771803829E-07, -1.88560802735E-07}};

	//unnormalized once, for the recursions
	static
	{
		for(int n=0; n<=4; n++)
		{
			for(int m=0; m<=n; m++)
			{
				double norm=(m==0 ? 1 : 2)*(2*n+1);
				for(int k=n-m+1; k<=n+m; k++)
				{
					norm/=k;
				}
				norm=Math.sqrt(norm);
				CS[n][m]*=norm;
				if(m>0)
				{
					CS[m-1][n]*=norm;
				}
			}
		}
	}

	public double getEpochTimeMJD()
	{
		return epochTimeMJD;
	}

	public double getMinStepSize()
	{
		return minStepSize;
	}

	public double getMaxStepSize()
	{
		return maxStepSize;
	}

	public double getRelAccuracy()
	{
		return relAccuracy;
	}

	public void setMaxOrder(int maxOrder)
	{
		this.maxOrder=maxOrder;
	}

	public Vector<StateVector> getEphemerisVector()
	{
		return ephemeris;
	}

	public int getEphemerisLength()
	{
		return ephemeris.size();
	}

	public StateVector getEphemerisItem(int i)
	{
		return ephemeris.get(i);
	}

	//equations of motion: dy/dt for t seconds since the epoch and y = (pos, vel)
	public double[] derivs(double t, double[] y)
	{
		//turn the position into the Earth-fixed frame
		double g=GeoFunctions.GMST(epochTimeMJD+t/86400.0-51544.5);
		double c=Math.cos(g);
		double s=Math.sin(g);
		double[] a=accelHarmonic(c*y[0]+s*y[1], -s*y[0]+c*y[1], y[2]);
		//and the acceleration back
		return new double[]{y[3], y[4], y[5], c*a[0]-s*a[1], s*a[0]+c*a[1], a[2]};
	}

	//acceleration (Earth-fixed) of the spherical harmonics, by the recursions of the V and W functions
	private double[] accelHarmonic(double x, double y, double z)
	{
		int nMax=(maxOrder<2) ? 0 : Math.min(maxOrder, 4);
		double r2=x*x+y*y+z*z;
		double rho=R_ref*R_ref/r2;
		double x0=R_ref*x/r2;
		double y0=R_ref*y/r2;
		double z0=R_ref*z/r2;
		double[][] V=new double[nMax+2][nMax+2];
		double[][] W=new double[nMax+2][nMax+2];
		//zonal terms
		V[0][0]=R_ref/Math.sqrt(r2);
		V[1][0]=z0*V[0][0];
		for(int n=2; n<=nMax+1; n++)
		{
			V[n][0]=((2*n-1)*z0*V[n-1][0]-(n-1)*rho*V[n-2][0])/n;
		}
		//tesseral and sectorial terms
		for(int m=1; m<=nMax+1; m++)
		{
			V[m][m]=(2*m-1)*(x0*V[m-1][m-1]-y0*W[m-1][m-1]);
			W[m][m]=(2*m-1)*(x0*W[m-1][m-1]+y0*V[m-1][m-1]);
			if(m<=nMax)
			{
				V[m+1][m]=(2*m+1)*z0*V[m][m];
				W[m+1][m]=(2*m+1)*z0*W[m][m];
			}
			for(int n=m+2; n<=nMax+1; n++)
			{
				V[n][m]=((2*n-1)*z0*V[n-1][m]-(n+m-1)*rho*V[n-2][m])/(n-m);
				W[n][m]=((2*n-1)*z0*W[n-1][m]-(n+m-1)*rho*W[n-2][m])/(n-m);
			}
		}
		double ax=0, ay=0, az=0;
		for(int m=0; m<=nMax; m++)
		{
			for(int n=m; n<=nMax; n++)
			{
				double C=CS[n][m];
				if(m==0)
				{
					ax-=C*V[n+1][1];
					ay-=C*W[n+1][1];
					az-=(n+1)*C*V[n+1][0];
				}
				else
				{
					double S=CS[m-1][n];
					double fac=0.5*(n-m+1)*(n-m+2);
					ax+=0.5*(-C*V[n+1][m+1]-S*W[n+1][m+1])+fac*(C*V[n+1][m-1]+S*W[n+1][m-1]);
					ay+=0.5*(-C*W[n+1][m+1]+S*V[n+1][m+1])+fac*(-C*W[n+1][m-1]+S*V[n+1][m-1]);
					az+=(n-m+1)*(-C*V[n+1][m]-S*W[n+1][m]);
				}
			}
		}
		double k=GM/(R_ref*R_ref);
		return new double[]{k*ax, k*ay, k*az};
	}
}
