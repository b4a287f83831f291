/*
 * Carries one PluginEventConstantsXSD code to the host's event manager as its event type.
 */
import com.schemaviewer2.plugin.PluginEvent;

public class PluginEventXSD extends PluginEvent implements PluginEventConstantsXSD
{
  public PluginEventXSD(int eventType)
  {
    super(eventType);
  }
}
