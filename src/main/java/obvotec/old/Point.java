/*
 * Holds a pair of initial temperature and cooling rate, drawn uniformly within a Range, or from 1
 * up to about Integer.MAX_VALUE when none is given.
 */
package obvotec.old;

class Point{
    double initTemp;
    double coolRate;
    Point (double temp, double rate){
        initTemp=temp;
        coolRate=rate;
    }
    Point(Range domain){
        initTemp=domain.minTemp + Math.random()* (domain.maxTemp - domain.minTemp); 
        coolRate=domain.minRate + Math.random()* (domain.maxRate - domain.minRate);
        
    }
    Point(){
        initTemp= 1+ Math.random()* Integer.MAX_VALUE;
        coolRate= 1+ Math.random()* Integer.MAX_VALUE;
    }   
    
    /**
     * Squared distance without a root: pairs (0,0) and (3,4) give 25.
     */
    public double minus(Point p){
        return Math.pow(p.initTemp - initTemp,2) + Math.pow(p.coolRate - coolRate, 2);
    }
}
