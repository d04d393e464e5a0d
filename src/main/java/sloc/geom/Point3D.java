/*
 * Holds one mutable point as three floats in X, Y, Z order. It can be built from separate
 * coordinates or from three consecutive entries of a flat array, and each axis is read and written
 * through its own getter and setter.
 */
package sloc.geom;

/**
 * Representation of a 3D point.
 */
public class Point3D{


  private float[] mPosition = new float[3];

  
  /* 
   * ___________________CONSTRUCTORS___________________
   */
  public Point3D(float [] iVertices, int iOffset) {
    // Reads entries iOffset to iOffset+2, so the array must hold at least iOffset+3 values. For
    // example, offset 3 takes the second x,y,z triplet.
    mPosition[0] = iVertices[iOffset  ];
    mPosition[1] = iVertices[iOffset+1];
    mPosition[2] = iVertices[iOffset+2];
  }
  
  public Point3D(float iX, float iY, float iZ) {
    mPosition[0] = iX;
    mPosition[1] = iY;
    mPosition[2] = iZ;
  }
    
  
  /* 
   * ___________________GETTERS___________________
   */
  public float getX() {
    return mPosition[0];
  }
  
  public float getY() {
    return mPosition[1];
  }
  
  public float getZ() {
    return mPosition[2];
  }
  
  
  /* 
   * ___________________SETTERS___________________
   */
  public void setX(float iX) {
    mPosition[0] = iX;
  }
  
  public void setY(float iY) {
    mPosition[1] = iY;
  }

  public void setZ(float iZ) {
    mPosition[2] = iZ;
  }



}
