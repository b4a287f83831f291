<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies the top-level groups of the master file, sorted by their _SV_sOrTeR_ attribute, under one root element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <view>
      <xsl:for-each select="masterRoot/*[starts-with(name(),'group_')]">
        <xsl:sort select="@_SV_sOrTeR_"/>
        <xsl:copy-of select="."/>
      </xsl:for-each>
    </view>
  </xsl:template>
</xsl:stylesheet>
