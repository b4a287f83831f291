/*
 * Tests opening a schema end to end through PaneFixture. It checks the parse dialog's lines, the
 * document list with doc IDs, inclusion states and namespaces, and the master file's marked names.
 * It also checks the include/import setting saved to the properties file and recovery from a
 * missing include, escaped characters, and schemas reached twice or in a cycle. Throwaway schemas
 * are written by the schema helper into a JUnit temporary folder.
 */
import com.schemaviewer2.Document;
import com.schemaviewer2.plugin.PluginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
  /**
   * Each test gets its own folder, removed afterwards, so schemas written by one test are not seen
   * by another.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void rootSchemaIsMergedWithItsIncludeAndImport() throws Exception
  {
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);

    String[] lines = PaneFixture.dialogText.split("\n");
    // There is one "Parsing" line for each schema reached (root, include, import), then the
    // outcome; id 999 adds no line.
    assertEquals(4, lines.length);
    assertTrue(lines[0], lines[0].startsWith("Parsing '") && lines[0].endsWith("purchaseOrder.xsd'"));
    assertTrue(lines[1], lines[1].endsWith("poItems.xsd'"));
    assertTrue(lines[2], lines[2].endsWith("address.xsd'"));
    assertEquals("Parse completed", lines[3]);

    // includes and imports are listed as they are found, the root last
    XMLSchemaDocument include = (XMLSchemaDocument)PluginPaneImpl.getDocuments().get(0);
    // The root is last, at index 2, yet has doc ID 1. The include and import follow as 2 and 3.
    XMLSchemaDocument imported = (XMLSchemaDocument)PluginPaneImpl.getDocuments().get(1);
    XMLSchemaDocument root = (XMLSchemaDocument)PluginPaneImpl.getDocuments().get(2);
    assertEquals(3, PluginPaneImpl.getDocuments().size());
    // The include shares the root's namespace, so both its namespaces are urn:example:po. The
    // import has its own namespace, but its parent's is still the root's.
    assertEquals(Arrays.asList(2, XMLSchemaDocument.INCLUDED, "urn:example:po", "urn:example:po"),
      Arrays.asList(include.getDocID(), include.getInclusionState(), include.getTargetNamespace(), include.getParentTargetNamespace()));
    assertEquals(Arrays.asList(3, XMLSchemaDocument.IMPORTED, "urn:example:address", "urn:example:po"),
      Arrays.asList(imported.getDocID(), imported.getInclusionState(), imported.getTargetNamespace(), imported.getParentTargetNamespace()));
    assertEquals(Arrays.asList(1, XMLSchemaDocument.NORMAL, "urn:example:po"),
      Arrays.asList(root.getDocID(), root.getInclusionState(), root.getTargetNamespace()));
    // This is the order the Schemas tab shows them beneath the root.
    assertEquals(Arrays.asList(include, imported), root.getChildSchemas());
    assertEquals("urn:example:address", root.getNamespaceURI("addr"));
    assertEquals("urn:example:po", root.getNamespaceURI("po"));

    // The master file is read as UTF-16; the contains checks below depend on that decoding.
    String master = new String(Files.readAllBytes(PluginPaneImpl.getTransformer().masterFile.toPath()), StandardCharsets.UTF_16);
    assertTrue(master, master.startsWith("<masterRoot>"));
    // Names and values carry their doc ID suffix, a prefix sits between name and suffix, and the
    // sorter attribute repeats the name's value: xs:element in doc 1 becomes
    // element_SVpRe_xs_SVdOc_1.
    assertTrue(master, master.contains("<element_SVpRe_xs_SVdOc_1 name_SVdOc_1=\"purchaseOrder_SVdOc_1\" "
      + "_SV_sOrTeR_=\"purchaseOrder_SVdOc_1\" type_SVdOc_1=\"PurchaseOrderType_SVdOc_1\"/>"));
    // A prefixed type reference keeps its prefix: addr:USAddress becomes
    // USAddress_SVpRe_addr_SVdOc_1.
    assertTrue(master, master.contains("type_SVdOc_1=\"USAddress_SVpRe_addr_SVdOc_1\""));
    assertTrue(master, master.contains("<complexType_SVpRe_xs_SVdOc_2 name_SVdOc_2=\"Items_SVdOc_2\""));
    assertTrue(master, master.contains("<simpleType_SVpRe_xs_SVdOc_3 name_SVdOc_3=\"StateCode_SVdOc_3\""));
    // The annotation is given the name Annotation1, the name under which the Elements tab lists
    // it.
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
    // The sample's documentation holds an ampersand; it comes back as a single '&' after the
    // master file is written, read and transformed.
    assertEquals("Purchase orders of Tom & Jerry's shop.",
      PluginPaneImpl.getTransformer().getTransformedDocument().getDocumentElement().getFirstChild().getTextContent().trim());
  }

  @Test
  public void includeAndImportCanBeTurnedOffInTheSettings() throws Exception
  {
    // The settings file sits in the host's plug-in properties folder. Deleting it before and after
    // makes the enabled default hold here and in later tests.
    File properties = new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES, "xsd.properties");
    new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES).mkdirs();
    properties.delete();
    try
    {
      PluginPropsEntryImpl entry = (PluginPropsEntryImpl)new Plugin().getPluginPropsEntry();
      // The checkbox is reached by its position within the settings panel's nested panels.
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

      // With include/import off, only the root is listed. The dialog has two lines, its Parsing
      // line and the outcome, and the import's USAddress is absent.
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
    // The include names a file that is not in the temporary folder.
    PaneFixture.open(schema("broken.xsd", "<xs:include schemaLocation=\"missing.xsd\"/><xs:element name=\"kept\" type=\"xs:string\"/>"));

    String[] lines = PaneFixture.dialogText.split("\n");
    // The three lines are the root's Parsing line, an error naming missing.xsd, and the outcome
    // after errors; the root's own element is still listed.
    assertEquals(3, lines.length);
    assertTrue(lines[1], lines[1].contains("missing.xsd"));
    assertEquals("Parse complete but with errors.", lines[2]);
    assertEquals(Arrays.asList("kept"), PaneFixture.names(PluginPaneImpl.getNavigator().getElementTree()));
  }

  @Test
  public void escapedCharactersInAttributeValuesKeepTheMasterFileReadable() throws Exception
  {
    // The pattern holds entity-escaped '<', '&' and '"', which the master file must write escaped
    // again to stay readable.
    PaneFixture.open(schema("pattern.xsd", "<xs:simpleType name=\"code\"><xs:restriction base=\"xs:string\">"
      + "<xs:pattern value=\"[^&lt;&amp;&quot;]+\"/></xs:restriction></xs:simpleType>"));

    assertEquals(Arrays.asList("code"), PaneFixture.names(PluginPaneImpl.getNavigator().getElementTree()));
    // Read back through the DOM, the value is unescaped and ends with its doc ID suffix.
    assertEquals("[^<&\"]+_SVdOc_1", ((org.w3c.dom.Element)PluginPaneImpl.getTransformer().getTransformedDocument()
      .getElementsByTagName("pattern_SVpRe_xs_SVdOc_1").item(0)).getAttribute("value_SVdOc_1"));
  }

  // The next two run the handler on the test's thread, where a fault fails the test instead of
  // stopping the pane's parser thread and leaving the parse dialog open.

  @Test
  public void schemasReachedTwiceOrInACycleAreMergedOnce() throws Exception
  {
    // a includes b and c, and b includes a and c, so a and b form a cycle and c is reached twice.
    File a = schema("a.xsd", "<xs:include schemaLocation=\"b.xsd\"/><xs:include schemaLocation=\"c.xsd\"/><xs:element name=\"a\"/>");
    schema("b.xsd", "<xs:include schemaLocation=\"a.xsd\"/><xs:include schemaLocation=\"c.xsd\"/><xs:element name=\"b\"/>");
    // Opening c through the fixture creates the working folders that the handler built below
    // needs.
    PaneFixture.open(schema("c.xsd", "<xs:element name=\"c\"/>"));

    File master = new XMLDocumentHandlerMaster(new Document(a)).getMasterFile();
    String merged = new String(Files.readAllBytes(master.toPath()), StandardCharsets.UTF_16);
    // Splitting on "<element_" gives one more piece than there are matches. Three therefore means
    // a, b and c each appear once.
    assertEquals(merged, 3, merged.split("<element_").length - 1);
  }

  @Test
  public void missingWorkingDirectoryEndsTheParse() throws Exception
  {
    // Opening first makes sure the working folder exists, so it can be renamed away.
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);
    File working = new File("working");
    File moved = new File("working.moved");
    assertTrue(working.renameTo(moved));
    try
    {
      // Without the working folder, the handler gives no master file.
      assertNull(new XMLDocumentHandlerMaster(new Document(PaneFixture.ROOT_SCHEMA)).getMasterFile());
    }
    finally
    {
      // The rename back happens even if the assertion fails, so later tests still find the folder.
      moved.renameTo(working);
    }
  }

  /** Writes a schema of target namespace urn:t with that content. */
  private File schema(String name, String content) throws Exception
  {
    // Every schema gets the xs prefix bound to the XML Schema namespace, so content can use xs:
    // names directly.
    File schema = new File(folder.getRoot(), name);
    Files.write(schema.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:t\">"
      + content + "</xs:schema>").getBytes(StandardCharsets.UTF_8));
    return schema;
  }
}
