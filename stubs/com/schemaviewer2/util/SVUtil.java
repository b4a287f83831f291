package com.schemaviewer2.util;

import com.schemaviewer2.Shell;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Stand-in for the host's utilities: error reporting and images read from a plug-in's jar.
 */
public class SVUtil
{
  public static void handleError(int level, String message)
  {
    Shell.log(level, message);
  }

  /**
   * Reads the image stored under entry in the jar at jarPath. Never null: when the jar or the entry
   * can't be read, the error is logged and an empty 16x16 image is returned.
   */
  public static Image loadImage(String jarPath, String entry)
  {
    try
    {
      JarFile jar = new JarFile(jarPath);
      try
      {
        ZipEntry zipEntry = jar.getEntry(entry);
        if(zipEntry != null)
        {
          InputStream in = jar.getInputStream(zipEntry);
          Image image = ImageIO.read(in);
          in.close();
          if(image != null) return(image);
        }
      }
      finally
      {
        jar.close();
      }
      handleError(2, "No image '" + entry + "' in " + jarPath);
    }
    catch(IOException e)
    {
      handleError(2, "Could not read '" + entry + "' from " + jarPath + ": " + e.getMessage());
    }
    return(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static ImageIcon createImageIcon(String jarPath, String entry)
  {
    return(new ImageIcon(loadImage(jarPath, entry)));
  }
}
