/**
* Keplerian orbit (two-body) functions.
*/

public class Kepler {

	//inertial position (m) and velocity (m/s) dt seconds after the epoch; angles in radians
	public static double[] state(double GM, double a, double e, double i, double raan, double argPerigee, double M0, double dt)
	{
		//mean anomaly, then eccentric anomaly from Kepler's equation by Newton iteration
		double M=M0+Math.sqrt(GM/(a*a*a))*dt;
		double E=(e<0.8) ? M : Math.PI;
		double dE=1.0;
		for(int k=0; k<50 && Math.abs(dE)>1e-14; k++)
		{
			dE=(E-e*Math.sin(E)-M)/(1.0-e*Math.cos(E));
			E=E-dE;
		}
		//perifocal position and velocity
		double cosE=Math.cos(E);
		double sinE=Math.sin(E);
		double fac=Math.sqrt(1.0-e*e);
		double v=Math.sqrt(GM*a)/(a*(1.0-e*cosE));
		double xp=a*(cosE-e);
		double yp=a*fac*sinE;
		double vxp=-v*sinE;
		double vyp=v*fac*cosE;
		//unit vectors P (to perigee) and Q of the orbit plane
		double cw=Math.cos(argPerigee), sw=Math.sin(argPerigee);
		double cO=Math.cos(raan), sO=Math.sin(raan);
		double ci=Math.cos(i), si=Math.sin(i);
		double[] P={cw*cO-sw*ci*sO, cw*sO+sw*ci*cO, sw*si};
		double[] Q={-sw*cO-cw*ci*sO, -sw*sO+cw*ci*cO, cw*si};
		double[] out=new double[6];
		for(int k=0; k<3; k++)
		{
			out[k]=xp*P[k]+yp*Q[k];
			out[k+3]=vxp*P[k]+vyp*Q[k];
		}
		return out;
	}
}
