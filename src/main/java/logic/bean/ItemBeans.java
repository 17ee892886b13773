package logic.bean;

/*
  ThingsPropertiesBean 的 items (属性)
 */
public class ItemBeans {
}
