/**
 * Event codes that PluginPaneImpl uses to show the element view or the schema view.
 */
public interface PluginEventConstantsXSD
{
  public final static int EVENT__SHOW_ELEMENT_VIEW = 1;
  public final static int EVENT__SHOW_SCHEMA_VIEW = 2;
}
