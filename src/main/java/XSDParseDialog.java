import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Lists the parser's messages, a line each: id 1 a step or the outcome, id 3 an error, id 2 the
 * outcome after errors. It can be closed only after id 999, which ends every parse.
 */
public class XSDParseDialog extends JDialog implements ActionListener
{
  //Instance Vars
  JTextArea messages = new JTextArea(12,60);
  JButton okButton = new JButton("OK");
  /**
   * Set on the parser's thread, which reads it back through showWarning.
   */
  private volatile boolean warning = false;

  //Constructors
  public XSDParseDialog(Frame owner, String title, boolean modal)
  {
    super(owner,title,modal);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Disabled here, not in build, so that an id 999 handled before build cannot be undone.
    okButton.setEnabled(false);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
  }

  //Public
  public void actionPerformed(final ActionEvent e)
  {
    if(e.getID() == 3)
    {
      warning = true;
    }
    // The parser runs on its own thread, so the dialog is changed on the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        if(e.getID() == 999)
        {
          okButton.setEnabled(true);
          setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        }
        else
        {
          messages.append(e.getActionCommand() + "\n");
        }
      }
    });
  }

  /**
   * True once an error (id 3) has come.
   */
  public boolean showWarning()
  {
    return(warning);
  }

  /**
   * Lays the dialog out and shows it; being modal, this returns when the dialog is closed.
   */
  public void build()
  {
    messages.setEditable(false);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);

    getContentPane().add(new JScrollPane(messages));
    getContentPane().add(buttonPanel,BorderLayout.SOUTH);

    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }
}
