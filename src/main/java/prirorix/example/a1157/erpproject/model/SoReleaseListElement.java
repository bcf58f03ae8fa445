/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package prirorix.example.a1157.erpproject.model;

public class SoReleaseListElement  {
}
