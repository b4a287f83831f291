import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Carries the parser's messages to the parse dialog. The timer is never started: the parser calls
 * fireActionPerformed itself, which this class makes public.
 */
public class XSDParseTimer extends Timer
{
  public XSDParseTimer(int delay, ActionListener listener)
  {
    super(delay, listener);
  }

  public void fireActionPerformed(ActionEvent event)
  {
    super.fireActionPerformed(event);
  }
}
