import com.schemaviewer2.plugin.PluginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening a schema: the merge into the master file, the include/import setting and parse errors.
 */
public class ParseTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void rootSchemaIsMergedWithItsIncludeAndImport() throws Exception
  {
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);

    String[] lines = PaneFixture.dialogText.split("\n");
    assertEquals(4, lines.length);
    assertTrue(lines[0], lines[0].startsWith("Parsing '") && lines[0].endsWith("purchaseOrder.xsd'"));
    assertTrue(lines[1], lines[1].endsWith("poItems.xsd'"));
    assertTrue(lines[2], lines[2].endsWith("address.xsd'"));
    assertEquals("Parse completed", lines[3]);

    // includes and imports are listed as they are found, the root last
    XMLSchemaDocument include = (XMLSchemaDocument)PluginPaneImpl.getDocuments().get(0);
    XMLSchemaDocument imported = (XMLSchemaDocument)PluginPaneImpl.getDocuments().get(1);
    XMLSchemaDocument root = (XMLSchemaDocument)PluginPaneImpl.getDocuments().get(2);
    assertEquals(3, PluginPaneImpl.getDocuments().size());
    assertEquals(Arrays.asList(2, XMLSchemaDocument.INCLUDED, "urn:example:po", "urn:example:po"),
      Arrays.asList(include.getDocID(), include.getInclusionState(), include.getTargetNamespace(), include.getParentTargetNamespace()));
    assertEquals(Arrays.asList(3, XMLSchemaDocument.IMPORTED, "urn:example:address", "urn:example:po"),
      Arrays.asList(imported.getDocID(), imported.getInclusionState(), imported.getTargetNamespace(), imported.getParentTargetNamespace()));
    assertEquals(Arrays.asList(1, XMLSchemaDocument.NORMAL, "urn:example:po"),
      Arrays.asList(root.getDocID(), root.getInclusionState(), root.getTargetNamespace()));
    assertEquals(Arrays.asList(include, imported), root.getChildSchemas());
    assertEquals("urn:example:address", root.getNamespaceURI("addr"));
    assertEquals("urn:example:po", root.getNamespaceURI("po"));

    String master = new String(Files.readAllBytes(PluginPaneImpl.getTransformer().masterFile.toPath()), StandardCharsets.UTF_16);
    assertTrue(master, master.startsWith("<masterRoot>"));
    assertTrue(master, master.contains("<element_SVpRe_xs_SVdOc_1 name_SVdOc_1=\"purchaseOrder_SVdOc_1\" "
      + "_SV_sOrTeR_=\"purchaseOrder_SVdOc_1\" type_SVdOc_1=\"PurchaseOrderType_SVdOc_1\"/>"));
    assertTrue(master, master.contains("type_SVdOc_1=\"USAddress_SVpRe_addr_SVdOc_1\""));
    assertTrue(master, master.contains("<complexType_SVpRe_xs_SVdOc_2 name_SVdOc_2=\"Items_SVdOc_2\""));
    assertTrue(master, master.contains("<simpleType_SVpRe_xs_SVdOc_3 name_SVdOc_3=\"StateCode_SVdOc_3\""));
    assertTrue(master, master.contains("<annotation_SVpRe_xs_SVdOc_1 name_SVdOc_1=\"Annotation1_SVdOc_1\">"));
    // the schema, include and import elements are left out
    assertFalse(master, master.contains("schema_") || master.contains("include_") || master.contains("import_"));
  }

  @Test
  public void ampersandInTextKeepsTheMasterFileReadable() throws Exception
  {
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);

    // the master file is read back, so every declaration is listed and the text is intact
    assertEquals(14, PaneFixture.names(PluginPaneImpl.getNavigator().getElementTree()).size());
    assertEquals("Purchase orders of Tom & Jerry's shop.",
      PluginPaneImpl.getTransformer().getTransformedDocument().getDocumentElement().getFirstChild().getTextContent().trim());
  }

  @Test
  public void includeAndImportCanBeTurnedOffInTheSettings() throws Exception
  {
    File properties = new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES, "xsd.properties");
    new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES).mkdirs();
    properties.delete();
    try
    {
      PluginPropsEntryImpl entry = (PluginPropsEntryImpl)new Plugin().getPluginPropsEntry();
      JCheckBox enable = (JCheckBox)((JPanel)((JPanel)entry.getComponent(0)).getComponent(0)).getComponent(0);
      assertEquals("Enable include/import statements", enable.getText());
      assertTrue(enable.isSelected());

      enable.setSelected(false);
      entry.saveProperties();
      Properties saved = new Properties();
      try (FileInputStream in = new FileInputStream(properties))
      {
        saved.load(in);
      }
      assertEquals("false", saved.getProperty(PluginPropsEntryImpl.PROPERTY_ENABLE_INCLUDE_IMPORT));

      PaneFixture.open(PaneFixture.ROOT_SCHEMA);
      assertEquals(1, PluginPaneImpl.getDocuments().size());
      assertEquals(2, PaneFixture.dialogText.split("\n").length);
      assertFalse(PaneFixture.names(PluginPaneImpl.getNavigator().getElementTree()).contains("USAddress"));
    }
    finally
    {
      properties.delete();
    }
  }

  @Test
  public void missingIncludeIsReportedAndTheRestShown() throws Exception
  {
    File schema = folder.newFile("broken.xsd");
    Files.write(schema.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:b\">"
      + "<xs:include schemaLocation=\"missing.xsd\"/><xs:element name=\"kept\" type=\"xs:string\"/></xs:schema>")
      .getBytes(StandardCharsets.UTF_8));

    PaneFixture.open(schema);

    String[] lines = PaneFixture.dialogText.split("\n");
    assertEquals(3, lines.length);
    assertTrue(lines[1], lines[1].contains("missing.xsd"));
    assertEquals("Parse complete but with errors.", lines[2]);
    assertEquals(Arrays.asList("kept"), PaneFixture.names(PluginPaneImpl.getNavigator().getElementTree()));
  }
}
