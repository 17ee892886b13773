/*
 * Empty class with no fields or methods.
 */
package logic.activity.bean;

public class PmDataDao {
}
