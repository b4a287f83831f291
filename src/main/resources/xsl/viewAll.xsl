<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies every top-level declaration of the master file, in document order, under one root element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <view>
      <xsl:copy-of select="masterRoot/*"/>
    </view>
  </xsl:template>
</xsl:stylesheet>
