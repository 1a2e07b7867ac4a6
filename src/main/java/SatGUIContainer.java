import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Random;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
* Container class that holds the propagation settings of a satellite
* and the data needed to display it (tree node, 3D geometry, current position).
*/

public class SatGUIContainer {

	public DefaultMutableTreeNode node; //the node in the tree that this container is attached to
	public Hprop prob;
	int integratorUsed=3;  //0=None; 1=constant step RK4; 2=constant step RK78; 3=variable step RK78

	public RungeKutta4th integrator;  //Runge-Kutta propagator object

	//name of the sat (useful for GUI)
	public String name;
	//should it be shown in a 2D world map?
	public boolean plot2D=true;
	//used to get and set the color in the GUI
	private Color graphicsColor = Color.red;
	
	//Mems used if the Kepler elements are entered by the user
	private double t;
	private double totalT;
	private int n;
	private double dt;     //step size used for the Runge-Kutta solvers
	private int nSteps;
	private double[] pos = new double[3];
    private double[] vel = new double[3];
    /**
     * Semi-major axis in meters; the four angles are stored in radians, and the setters and
     * getters convert from and to degrees.
     */
    private double[] keplerElements={7178000, .001, 1.7203710436908106, 0.0, 0.0,0.0};
	private boolean ifUsingKeplerElements=true;  //toggle for using keplerian elements for selected traj. type
	 
	//sensor on?
	private boolean sensorIsOn=true;

	private double t_epoch;

	//Global data
	private SSS guiApp;

	//DYNAMIC DATA for current EPOCH (altered with updateCurrentPosition method in this class)
	private double[] currentPosXYZ = new double[3];   //in meters
	private double[] currentPosLLA = new double[3];   //lat long alt
	private int lastTimeIndexA=0;
	private int lastTimeIndexB=1;
	//is there currently state data at this epoch time
	private boolean isInTime=false;
	//is there an ephemeris created by a successful prop.
	private boolean hasBeenProp=false;
	
	//END EPOCH setting for prop (MJD: TT)
	public String endEpochString="2 Jul 2005 12:00:00.000";
	/**
	 * Must match endEpochString; setEndEpochTime updates both.
	 */
	private double MjdEnd_TT=TimeUtil.Mjd(2005, 7, 2, 12, 0, 0.0);
	
	DecimalFormat secFormat = new DecimalFormat("00.000");
	
	//Current time
	private double currentMJDtime=0.0;

	//Graphics mem:
	BranchGroup orbit3d;        //Object3d
	Orbit3dObject orbitGeom;

	//constructor
	public SatGUIContainer(String name,SSS app)
	{
		guiApp=app;
		
	    t = 0;
	    dt = 60.0;
	    // With dt = 60 s this covers 86400 s, one day.
	    nSteps = 24*60;
	    
	    //calculate pos and vel
	    double[] kepOut=Kepler.state(3.986004415E14,keplerElements[0],keplerElements[1],keplerElements[2],keplerElements[3],keplerElements[4],keplerElements[5],0.0);
	    pos[0]=kepOut[0];
	    pos[1]=kepOut[1];
	    pos[2]=kepOut[2];
	    vel[0]=kepOut[3];
	    vel[1]=kepOut[4];
	    vel[2]=kepOut[5];
		
		node= new DefaultMutableTreeNode(name);
		this.name=name;
		
		//create the propagator
		prob = new Hprop();
		
		integrator = new RungeKutta4th(t, dt, pos, vel, nSteps, prob,guiApp);
	
	    
	    //set random color
	    Random generator = new Random(); 
	    // nextInt(6) returns 0 to 5, so one of the six cases always applies.
	    int i = generator.nextInt( 6 );
	    switch(i)
	    {
	      case 0:
	    	    graphicsColor=Color.red;
	      break;
	      case 1:
	    	  	graphicsColor=Color.blue;
	      break;
	      case 2:
	          graphicsColor=Color.green;
	      break;
	      case 3:
	          graphicsColor=Color.white;
	      break;
	      case 4:
	          graphicsColor=Color.yellow;
	      break;
	      case 5:
	          graphicsColor=Color.orange;
	      break;
	      default:
	    	    graphicsColor=Color.red;
	      break;
	      
	    }
	   
	}

    public void setTreeNode( DefaultMutableTreeNode node ) {
        this.node = node;
    }

    public DefaultMutableTreeNode getTreeNode() {
        return node;
    }

    public void setName(String name) {
    	this.name=name;
    	// Also renames the tree node, so the node must already exist.
    	node.setUserObject(name);
    }
    
    //get the Hprop of this container
    public Hprop getHprop()
    {
    	return prob;
    }

    public void setMaxOrder(int maxOrder)
    {
      prob.setMaxOrder(maxOrder);
    }

    
    //do Prop and return flag for success
    public boolean propogate()
    {

      boolean propSuccess=false;

      switch(integratorUsed)
      {
	case 0: //no propagation
	 
	break;
	case 1: //constant step RK4
	 
		// Kepler elements are evaluated at zero time since epoch, overwriting pos and vel, so any
		// state vectors in them are replaced.
		if(ifUsingKeplerElements)
	    {
			//calculate pos and vel
			double dt_time_since_epoch=0.0;
			double[] kepOut=Kepler.state(3.986004415E14,keplerElements[0],keplerElements[1],
					keplerElements[2],keplerElements[3],keplerElements[4],keplerElements[5],dt_time_since_epoch);
			
		
		    pos[0]=kepOut[0];
		    pos[1]=kepOut[1];
		    pos[2]=kepOut[2];
		    vel[0]=kepOut[3];
		    vel[1]=kepOut[4];
		    vel[2]=kepOut[5];
		    
		    // Each run builds a new integrator from the current t, dt, nSteps and state.
		    integrator = new RungeKutta4th(t, dt, pos, vel, nSteps, prob,guiApp);
		    long ms = integrator.solve();
		    guiApp.addMessagetoLog("RK4 Solver took: "+(ms/1000.0)+" sec ("+name+")");
		    propSuccess = true;
	    }
	    else  //use the state vectors
	    {
		   integrator = new RungeKutta4th(t, dt, pos, vel, nSteps, prob,guiApp);
		   long ms = integrator.solve();
		   guiApp.addMessagetoLog("RK4 Solver took: "+(ms/1000.0)+" sec ("+name+")");
		   propSuccess = true;
	    }
	    	 
	break;
	case 2:   //RK78 Constant Step Size
	
		if(ifUsingKeplerElements)   //kepler elements used
		{
			//calculate pos and vel
			//add the seconds since epoch
			double dt_time_since_epoch=0.0;  
			double[] kepOut=Kepler.state(3.986004415E14,keplerElements[0],keplerElements[1],
					keplerElements[2],keplerElements[3],keplerElements[4],keplerElements[5],dt_time_since_epoch);
			
		    pos[0]=kepOut[0];
		    pos[1]=kepOut[1];
		    pos[2]=kepOut[2];
		    vel[0]=kepOut[3];
		    vel[1]=kepOut[4];
		    vel[2]=kepOut[5];
			
			//set the RK78 solver
		    boolean adaptive = false;
			double minStepSize = 1.0;    //min step size
			double maxStepSize = 600.0;  //max step size
			double iniStep = dt;           //initial step Size
			double relErrorTol = 1e-8; //Rel error
			// Runs from t to t+dt*nSteps; with the defaults (0, 60, 1440) that is 86400 s.
			// adaptive=false keeps the step fixed.
			RungeKutta78 rk78 = new RungeKutta78(t, t+dt*nSteps, pos, vel, prob, minStepSize, maxStepSize, iniStep, relErrorTol,adaptive);

			long simt = rk78.solve();

		    guiApp.addMessagetoLog("RK8 Solver took: "+(simt/1000.0)+" sec ("+name+")");
		    propSuccess = true;
	    }
		else
		{
			// Only the RK4 case can propagate from the stored state vectors; without Kepler
			// elements the RK78 cases fail.
			propSuccess = false;
		}
	     
	 break;
	 case 3:   //RK78 variable Step Size using the Hprop params
	
		if(ifUsingKeplerElements)   //kepler elements used
		{
			//calculate pos and vel
			//add the seconds since epoch
			double dt_time_since_epoch=0.0;  
			double[] kepOut=Kepler.state(3.986004415E14,keplerElements[0],keplerElements[1],
					keplerElements[2],keplerElements[3],keplerElements[4],keplerElements[5],dt_time_since_epoch);
			
		    pos[0]=kepOut[0];
		    pos[1]=kepOut[1];
		    pos[2]=kepOut[2];
		    vel[0]=kepOut[3];
		    vel[1]=kepOut[4];
		    vel[2]=kepOut[5];
			
			//set the RK78 solver
		    boolean adaptive = true;
			double minStepSize = prob.getMinStepSize();    //min step size
			double maxStepSize = prob.getMaxStepSize();  //max step size
			double iniStep = dt;           //initial step Size
			double relErrorTol = prob.getRelAccuracy(); //Rel error
		
			// Step limits and tolerance come from the Hprop settings, and the step size varies
			// within them.
			RungeKutta78 rk78 = new RungeKutta78(t, t+dt*nSteps, pos, vel, prob, minStepSize, maxStepSize, iniStep, relErrorTol,adaptive);

			long simt = rk78.solve();

			double minStep = rk78.getMinStep();
			double maxStep = rk78.getMaxStep();
			int ns = rk78.getNumSteps();

		    guiApp.addMessagetoLog("RK7-8 Solver took: : "+(simt/1000.0)+" sec ("+name+"), Number of Steps: "+ns+", Min/Max Step Sizes: "+minStep+"/"+maxStep);
		    propSuccess = true;
	    }
		else
		{
			propSuccess = false;
		}
	     
	 break;
	 default:
		propSuccess = false;
	 break;
      }
      // A failed run also clears hasBeenProp, so updateSatPosition then leaves the models where
      // they are.
      hasBeenProp=propSuccess;
      return propSuccess;

    }
    

    public void setSemiMajorAxis(double value){
	keplerElements[0] = value;
    }

    public void setEccentricity(double value){
	keplerElements[1] = value;
    }

    public void setInclination(double value){
	// Degrees in, radians stored: 90 becomes 1.5708.
	keplerElements[2] = (value*Math.PI)/180.0;
    }
    
    public void setLongAscNode(double value){
	keplerElements[3] = (value*Math.PI)/180.0;
    }
    
    public void setArgPerigee(double value){
	keplerElements[4] = (value*Math.PI)/180.0;
    }

    public void setMeanAnomEpoch(double value){
	keplerElements[5] = (value*Math.PI)/180.0;
    }

    public double getSemiMajorAxis(){
	return keplerElements[0];
    }

    public double getEccentricity(){
	return keplerElements[1];
    }

    public double getInclination(){
	return keplerElements[2]*180/Math.PI;
    }
    
    public double getLongAscNode(){
	return keplerElements[3]*180/Math.PI;
    }
    
    public double getArgPerigee(){
	return keplerElements[4]*180/Math.PI;
    }

    public double getMeanAnomEpoch(){
	return keplerElements[5]*180/Math.PI;
    }
    
    public void setShowIn2D(boolean show){
    		plot2D=show;
    }
    public boolean getShowIn2D(){
        	return plot2D;
    }
    
    //method to set the state vector for the current time (via interpolation of the Hprop ephemeris)
    public void updateCurrentPosition(double MjdTT)
    {
      currentMJDtime=MjdTT;
      if(prob.getEphemerisLength()>0)
      {
    	  //get min and max time
          double epochMJD=prob.getEpochTimeMJD();
    	  StateVector tempState=prob.getEphemerisItem(0);
    	  // Ephemeris times are seconds since the Hprop epoch; 3600 s becomes 0.041667 days added
    	  // to the epoch MJD.
    	  double minTime=tempState.state[0]/86400.0+epochMJD;  //time in sec -> MJD TT
    	  tempState=prob.getEphemerisItem(prob.getEphemerisLength()-1);
    	  double maxTime=tempState.state[0]/86400.0+epochMJD;  //time in sec -> MJD TT
          // Outside the ephemeris span the XYZ and LLA arrays keep their last values; only
          // isInTime marks them as stale.
          if (MjdTT<=(maxTime) && (MjdTT>=minTime)){
              
        	// Assumes at least three ephemeris points, since indexes 0 to 2 and length-3 may be
        	// read below.
        	tempState=prob.getEphemerisItem(1);
        	double tempTime=tempState.state[0]/86400.0+epochMJD;  //time in sec -> MJD TT
        	int i=1;
        	//loop till find bigger time
        	while(tempTime<MjdTT)
        	{
        		i=i+1;
            	tempState=prob.getEphemerisItem(i);
        		tempTime=tempState.state[0]/86400.0+epochMJD;  //time in sec -> MJD TT
        	}
        	//pick 3 points around this time
        	int index1;
        	int index2;
        	int index3;
        	if(i==1){
        	  //at the start: use the first 3 points
        	  index1=0;
        	  index2=1;
        	  index3=2;
        	}
        	else if(i==prob.getEphemerisLength()-1){
        	  //at the end: use the last 3 points
         	  index1=prob.getEphemerisLength()-3;
         	  index2=prob.getEphemerisLength()-2;
         	  index3=prob.getEphemerisLength()-1;
        	}
        	else{
        		//everything is in the middle so center on index i
        	  index1=i-1;
        	  index2=i;
        	  index3=i+1;
        	}
        	//set the proper indexes (i-1/i/i+1)
        	tempState=prob.getEphemerisItem(index1);
        	double t1=tempState.state[0];
        	double x1=tempState.state[1];
        	double y1=tempState.state[2];
        	double z1=tempState.state[3];
        	tempState=prob.getEphemerisItem(index2);
        	double t2=tempState.state[0];
        	double x2=tempState.state[1];
        	double y2=tempState.state[2];
        	double z2=tempState.state[3];
        	tempState=prob.getEphemerisItem(index3);
        	double t3=tempState.state[0];
        	double x3=tempState.state[1];
        	double y3=tempState.state[2];
        	double z3=tempState.state[3];
          
        	//convert MJD to sec since epoch
        	double timeSecEpoch=(MjdTT-epochMJD)*86400.0;
        	
        	//use a Lagrange 3 pt interp
        	currentPosXYZ[0]=LagrangeInterp.Lagrange3pt(timeSecEpoch,t1,x1,t2,x2,t3,x3);
        	currentPosXYZ[1]=LagrangeInterp.Lagrange3pt(timeSecEpoch,t1,y1,t2,y2,t3,y3);
        	currentPosXYZ[2]=LagrangeInterp.Lagrange3pt(timeSecEpoch,t1,z1,t2,z2,t3,z3);
        	
        	//set the lat and long (time given in days since MJD 51544.5)
        	currentPosLLA = GeoFunctions.Geodetic(currentPosXYZ,(MjdTT-51544.5));
        	
        	isInTime=true;
          }
          else{
            isInTime=false;
        	
          }
      }
      else{
    	  isInTime=false;
      }
    }

    //returns the current Time
    public double getCurrentTime(){
    		return currentMJDtime;
    }
    
    //boolean returns if there is info within the StartEpoch and EndEpoch 
    public boolean getIsInTime(){
    		return isInTime;
    }

    //returns current lat lon and alt
    public double getCurrentLatitude(){
    		return currentPosLLA[0];	
    }
    public double getCurrentLongitude(){
		return currentPosLLA[1];	
    }
    public double getCurrentAltitude(){
		return currentPosLLA[2];	
    }
  
    //create 3d data
    public void createGeometry()
    {
    	//load the XYZ data (Hprop ephemeris) and # pts and color
    	orbitGeom = new Orbit3dObject(prob.getEphemerisVector(),prob.getEphemerisLength(),graphicsColor);
        orbit3d=new BranchGroup();
        
        orbit3d.setCapability(BranchGroup.ALLOW_DETACH);
        orbit3d.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        orbit3d.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        orbit3d.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        
        orbit3d.addChild(orbitGeom);
    }
    
    //returns the orbit3d branch group for display
    public BranchGroup getOrbit3dObject()
    {
    	return orbit3d;
    }
    //returns the graphics color for the checkBox
    public Color getGraphicsColor()
    {
    	return graphicsColor;
    }
    
    public void setGraphicsColor(Color color)
    {
    	graphicsColor=color;
    	//check if the groups have been made
    	if(orbit3d!=null)
    	{
    	  // orbitGeom is set before orbit3d in createGeometry, so it is non-null here. Only the
    	  // orbit line changes color; the sensor cone keeps the color read when it was created.
    	  orbitGeom.changeColor(color);
    	}
    }

    //DRAW the space SAT
    private float satModelSize=0.020f;  //size relative to earth =1.0
    Cone satCone;

    TransformGroup sensorTransformGroup; //for putting main translation & scaling
    
    Transform3D  sensorTransform;
    
    //graphics for the sensor:
    BranchGroup sensorBranchGroup;  //holds the sensor object
    
    //for the eye-candy
    public void createSatModel(){
    		
		//create the satellite 3d model
    		Appearance appear = new Appearance();
		//give the geometry an appearance
		satSphere = new Sphere(satModelSize,2,12,appear);
	
		//TODO:modify for Z-up
		
        satTransformGroup = new TransformGroup();
		satTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		satTransform = new Transform3D();
        Vector3f vector = new Vector3f( (float)(currentPosXYZ[1]/6.3781363E06),
        		(float)(currentPosXYZ[2]/6.3781363E06) ,
        		(float)(currentPosXYZ[0]/6.3781363E06) );
		
		satTransform.setTranslation(vector);
		
		satTransformGroup.setTransform(satTransform);
		satTransformGroup.addChild(satSphere);
		
        satBranchGroup=new BranchGroup();
        
        satBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);
        satBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        satBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        satBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        
        satBranchGroup.addChild(satTransformGroup);
		
    }
    
    public void createSatSensorModel(){
		
		//create the satellite sensor 3d model
    	Appearance appear = new Appearance();
		
		//modify the transparency
		float transpVal=0.70f;
		// 0.70 transparency lets the earth show through the sensor cone.
		appear.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, transpVal));
		
		//modify the coloring
		appear.setColoringAttributes(new ColoringAttributes( (float)(graphicsColor.getRed()/255.0), (float)(graphicsColor.getGreen()/255.0)
				, (float)(graphicsColor.getBlue()/255.0),ColoringAttributes.FASTEST));
		
		//geometry parameters
		float radius=1.0f;
		float height=1.0f;
		//give the geometry an appearance
		satCone = new Cone(radius,height,0,48,1,appear);
		
		//TODO:modify for Z-up
		
		sensorTransformGroup = new TransformGroup();
		sensorTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		sensorTransform = new Transform3D();
      Vector3f vector = new Vector3f( (float)(currentPosXYZ[1]/6.3781363E06),
      		(float)(currentPosXYZ[2]/6.3781363E06) ,
      		(float)(currentPosXYZ[0]/6.3781363E06) );
		
		sensorTransform.setTranslation(vector);
		
		sensorTransformGroup.setTransform(sensorTransform);
		sensorTransformGroup.addChild(satCone);
		
      sensorBranchGroup=new BranchGroup();
      
      sensorBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);
      sensorBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
      sensorBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      sensorBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      
      sensorBranchGroup.addChild(sensorTransformGroup);
		
  }


    //methods to get and set the satpos in GUI
    public float getSatModelSize(){
    		return satModelSize;
    }
    public void setSatModelSize(float newSize){
    		satModelSize=newSize;
    }
    BranchGroup satBranchGroup;
    Sphere satSphere;
    TransformGroup satTransformGroup; //for putting main translation & scaling
    
    Transform3D  satTransform;
    
    //method to return the sat 3d model
    public BranchGroup getSatObject(){
    	return satBranchGroup;
    }
    
    public BranchGroup getSensorObject(){
    	return sensorBranchGroup;
    }
    
    //method to change the sat pos
    public void updateSatPosition()
    {
    	// createSatModel, and createSatSensorModel while sensorIsOn, must run before this, or the
    	// transform fields are null.
    	if(isInTime){
	    	//translate (scene axes are y, z, x of the position)
	        Vector3f vector = new Vector3f( (float)(currentPosXYZ[1]/6.3781363E06),
	        		(float)(currentPosXYZ[2]/6.3781363E06) ,
	        		(float)(currentPosXYZ[0]/6.3781363E06) );
			satTransform.setTranslation(vector);
			
			satTransformGroup.setTransform(satTransform);
			
			//update the sensor
			if(sensorIsOn)
			{
				// A negative altitude makes the acos argument exceed 1, so lambda0, and with it
				// the cone radius, becomes NaN.
				double lambda0=Math.acos((6.3781363E06)/(6.3781363E06+currentPosLLA[2]));  //angle from bore to surface edge
				// Multiplying and dividing by the same radius leaves sin(lambda0), the
				// horizon-circle radius in earth radii. For 800 km altitude, lambda0 ≈ 0.476 rad,
				// giving radius ≈ 0.459.
				double radius = 6.3781363E06*Math.sin(lambda0)/6.3781363E06;
				double coneHeight = 0.010001;  //very small default height
				// Skips the division when the radius is zero (altitude of -6.3781363E06) and keeps
				// the small default height instead.
				if(Math.abs(6.3781363E06+currentPosLLA[2])>1e-10)
				{
				  // 4.068062266137769E13 equals 6.3781363E06 squared, so this is r - R²/r: the
				  // distance from the satellite at radius r to the plane of its horizon circle.
				  // For 800 km altitude, 7178136 - 5667310 ≈ 1510826 m.
				  coneHeight = currentPosLLA[2]+6.3781363E06 - 4.068062266137769E13/(6.3781363E06+currentPosLLA[2]);
				}
				//scale to earth radius = 1.0
				coneHeight=coneHeight/6.3781363E06;
				// Shortens the cone by 0.01 earth radii (about 63.8 km); for 800 km altitude
				// 0.2369 becomes 0.2269.
				coneHeight=coneHeight-0.01;

				Vector3d scaleVector=new Vector3d(radius,coneHeight,radius);  //cone axis is y
				
				//normalize the satPos vector
				double posNorm=Math.sqrt(currentPosXYZ[0]*currentPosXYZ[0]+
						currentPosXYZ[1]*currentPosXYZ[1]+
						currentPosXYZ[2]*currentPosXYZ[2]);
				double[] unitDirection= new double[3];
				// A zero position vector gives NaN here and in phi.
				unitDirection[0]=currentPosXYZ[0]/posNorm;
				unitDirection[1]=currentPosXYZ[1]/posNorm;
				unitDirection[2]=currentPosXYZ[2]/posNorm;

				//distance of the cone center from the center of the earth
				double dist2CenterHeight = posNorm-coneHeight*6.3781363E06/2.0;

				//set the cone Pos (x(z), y, z(x))
				Vector3d conePosVector = new Vector3d(dist2CenterHeight*unitDirection[1]/6.3781363E06,dist2CenterHeight*unitDirection[2]/6.3781363E06,dist2CenterHeight*unitDirection[0]/6.3781363E06 );

				//angles for rotation of the cone to the position vector
				double theta =Math.atan2(currentPosXYZ[1],currentPosXYZ[0]);
				double phi=Math.acos(currentPosXYZ[2]/posNorm);
				Vector3d eulerAngles = new Vector3d(phi, theta, 0.0 );

				sensorTransform.setEuler(eulerAngles);
				
				sensorTransform.setTranslation(conePosVector);
				sensorTransform.setScale(scaleVector);
				sensorTransformGroup.setTransform(sensorTransform);
	
			}
			
    	}
    	else if(hasBeenProp){      //put the sphere at the origin
        Vector3f vector = new Vector3f(0, 0, 0);
		
		satTransform.setTranslation(vector);
		satTransformGroup.setTransform(satTransform);
		if(sensorIsOn){
			//reset the cone pos to 0 0 0
			sensorTransform.setTranslation(vector);
			//shrink the cone
			Vector3d scaleVector=new Vector3d( .0001,.0001,.0001);
			sensorTransform.setScale(scaleVector);
			
			sensorTransformGroup.setTransform(sensorTransform);
		}
    	}

    }
    
	public void setStepSize(double stepSizeSec) {
		dt=stepSizeSec;
	}
	
	public double getStepSize() {
		return dt;
	}


		//set the end epoch time and build its display string
		public void setEndEpochTime(int year, int month, int day, int hour, int min, double sec) {
			MjdEnd_TT=TimeUtil.Mjd(year, month, day, hour, min, sec);
			//create the endEpochString w/ format
			endEpochString=""+day;
			switch (month) {
			case 1:
				endEpochString+=" Jan";
				break;
			case 2:
				endEpochString+=" Feb";
				break;
			case 3:
				endEpochString+=" Mar";
				break;
			case 4:
				endEpochString+=" Apr";
				break;
			case 5:
				endEpochString+=" May";
				break;
			case 6:
				endEpochString+=" Jun";
				break;
			case 7:
				endEpochString+=" Jul";
				break;
			case 8:
				endEpochString+=" Aug";
				break;
			case 9:
				endEpochString+=" Sep";
				break;
			case 10:
				endEpochString+=" Oct";
				break;
			case 11:
				endEpochString+=" Nov";
				break;
			case 12:
				endEpochString+=" Dec";
				break;
			}
			endEpochString+=" "+year;
			if(hour<10) {
				endEpochString+=" 0"+hour+":";
			}
			else {
				endEpochString+=" "+hour+":";
			}
			if(min<10) {
				endEpochString+="0"+min+":";
			}
			else {
				endEpochString+=min+":";
			}
			// "00.000" pads seconds to two digits: 5.5 becomes "05.500".
			endEpochString+=secFormat.format(sec);
		}

		//returns the string (format 2 Jul 2005 12:30:00.000) for GUI
		public String getEndEpochTime(){
			return endEpochString;
		}
		
		//calculate the number of prop steps using start/end MJD time and dt
		public boolean calculateNumberStep(){
			//check if neg steps
			nSteps= (int) Math.ceil(((MjdEnd_TT-prob.getEpochTimeMJD())*86400.0)/dt);  //sec round up
			if(nSteps<0){
				System.out.println("ERROR neg num steps: End epoch after start or negative time steps");
				nSteps=0;
				return false;
			}
			else{
				return true;
			}	
		}
		
		//return the calculated number of steps
		public int getNumIntSteps(){
			return nSteps;
		}
		
		//return propogation has been completed
		public boolean getHasBeenProp(){
			return hasBeenProp;
		}

		public int getIntegratorUsed() {
			return integratorUsed;
		}

		public void setIntegratorUsed(int integratorType) {
			integratorUsed = integratorType;			
		}
		
		
		//Returns the current Position for use in the 2D map: returns a double[3] =XYZ
		public double[] getCurrentPosition(){
			// Returns the live array, so later calls to updateCurrentPosition change what callers
			// hold.
			return currentPosXYZ;
		}

}
