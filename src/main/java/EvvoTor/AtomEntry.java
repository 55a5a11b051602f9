/*
 * Wraps one Atom entry element and reads its links, edit link, ETag and data-service properties on
 * demand, caching each in a field until setText or setKeyValue clears the matching cache. getLinks
 * and getProperties both walk the element's direct children, and properties nested inside other
 * elements are flattened into slash-separated names. toXml works in the other direction: it writes
 * id, title, summary, author, optional links, category and a content block. The properties in that
 * block are sorted so that names sharing path segments can share open parent elements. toXml needs
 * a non-null element, and it sorts the cached property vector in place.
 */
package EvvoTor;

import java.util.Vector;

class AtomEntry extends FeedEntry {
   /**
    * Cache of EntryProperty objects, where null means not yet parsed; getProperties fills it, and
    * setText and setKeyValue reset it.
    */
   private Vector properties = null;
   private Vector links = null;
   /**
    * For editLink and etag, null means not yet looked up. getEditLink and getETag store an empty
    * string before calling getLinks, so the empty-etag test in getLinks passes, and when no
    * matching link exists the getter returns an empty string rather than null. getLinks only scans
    * while its own cache is null, so once links are cached the getters return whatever these
    * fields already hold.
    */
   private String editLink = null;
   private String etag = null;
   /**
    * Prefix for each property's path built in collectProperties; the no-argument constructor
    * leaves it null.
    */
   private String baseUri = null;

   AtomEntry() {
   }

   AtomEntry(XmlNode parent, XmlNode defaultNs, int childType, String localName, String baseUri) {
      super(parent, defaultNs, childType, localName);
      this.baseUri = baseUri;
   }

   public String getETag() {
      if (this.etag == null) {
         this.etag = "";
         this.getLinks();
      }

      return this.etag;
   }

   public void setETag(String value) {
      this.etag = value;
   }

   public String getEditLink() {
      if (this.editLink == null) {
         this.editLink = "";
         this.getLinks();
      }

      return this.editLink;
   }

   /**
    * New text makes the cached properties, links and edit link invalid; they are parsed again on next
    * access.
    */
   @Override
   public void setText(String value) {
      super.setText(value);
      this.properties = null;
      this.links = null;
      this.editLink = null;
   }

   /**
    * Index 0 joins name and email as "name <email>": author "Ann" with email "a@x" gives "Ann
    * <a@x>". An empty part is left out, so an email alone gives " <a@x>". Index 1 is the author, 2
    * is the email, and any other index gives an empty string. setAuthorField parses the index 0
    * form back.
    */
   public String getAuthorField(int index) {
      if (index == 0) {
         String authorStr = "";
         String authorNameStr = this.getAuthor();
         String authorEmailStr = this.getAuthorEmail();
         if (!isEmpty(authorNameStr)) {
            authorStr = authorStr + authorNameStr;
         }

         if (!isEmpty(authorEmailStr)) {
            authorStr = authorStr + " <";
            authorStr = authorStr + authorEmailStr;
            authorStr = authorStr + ">";
         }

         return authorStr;
      } else if (index == 1) {
         return this.getAuthor();
      } else {
         return index == 2 ? this.getAuthorEmail() : "";
      }
   }

   /**
    * Inverse of the index 0 form: splits at the first " <" and the first ">" after it, so
    * "Ann <a@x>" sets author "Ann" and email "a@x". Without both markers, the whole value becomes
    * the author and the email is cleared.
    */
   public void setAuthorField(int index, String value) {
      if (index == 0) {
         int ltPos = value.indexOf(" <");
         // With no " <" in the value, ltPos is -1, and indexOf treats a negative start as 0, so
         // gtPos may still be found; the check below then rejects the split because ltPos is -1.
         int gtPos = value.indexOf(">", ltPos);
         if (ltPos != -1 && gtPos != -1) {
            this.setAuthor(value.substring(0, ltPos));
            this.setAuthorEmail(value.substring(ltPos + 2, gtPos));
         } else {
            this.setAuthor(value);
            this.setAuthorEmail("");
         }
      } else if (index == 1) {
         this.setAuthor(value);
      } else if (index == 2) {
         this.setAuthorEmail(value);
      }

   }

   /**
    * Built once per cache lifetime from the element's direct "link" children; with no element, an
    * empty vector is cached. Besides collecting AtomLink objects, this scan is the only place
    * editLink and etag are filled.
    */
   public Vector getLinks() {
      if (this.links == null) {
         this.links = new Vector();
         if (this.element != null) {
            for(XmlNode node = this.element.getFirstChild(); node != null; node = node.getNextSibling()) {
               if (StringUtils.areEqual("link", node.getLocalName())) {
                  String rel = this.getAttributeValue(node, "rel");
                  // getAttributeValue returns an empty string for a missing attribute, so an
                  // absent rel or href comes back empty rather than null.
                  String url = this.getAttributeValue(node, "href");
                  if (rel != null) {
                     // Only rel values with the data-services schema prefix become AtomLink
                     // entries. An "edit" rel stores its href in editLink, and "edit" or "edit-media"
                     // etags fill etag, the first non-empty one winning.
                     if (!rel.startsWith("http://schemas.microsoft.com")) {
                        if (rel.equals("edit")) {
                           this.editLink = url;
                           if (!StringUtils.isEmpty(this.getAttributeValue(node, "etag")) && StringUtils.isEmpty(this.etag)) {
                              this.etag = this.getAttributeValue(node, "etag");
                           }
                        } else if (rel.equals("edit-media") && !StringUtils.isEmpty(this.getAttributeValue(node, "etag")) && StringUtils.isEmpty(this.etag)) {
                           this.etag = this.getAttributeValue(node, "etag");
                        }
                     } else {
                        this.links.add(new AtomLink(this.getAttributeValue(node, "title"), url, rel));
                     }
                  }
               }
            }
         }
      }

      return this.links;
   }

   /**
    * Serializes the entry as an Atom document and returns the writer's bytes. A null namespaces
    * argument is replaced by a new vector, and an empty one, including a caller's own empty
    * vector, receives three default declarations. With incLinks false, no link elements are
    * written.
    */
   public byte[] toXml(Vector namespaces, boolean incLinks) {
      XmlWriter writer = new XmlWriter(null, new Object());
      writer.setIndent(" ");
      if (namespaces == null) {
         namespaces = new Vector();
      }

      // Defaults are Atom as the unprefixed namespace, the data-services namespace as "d" and its
      // metadata namespace as "m".
      if (namespaces.size() <= 0) {
         namespaces.add(new NamespaceDecl("http://www.w3.org/2005/Atom", ""));
         namespaces.add(new NamespaceDecl("http://schemas.microsoft.com/ado/2007/08/dataservices", "d"));
         namespaces.add(new NamespaceDecl("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", "m"));
      }

      String initialNs = "";
      String initialDs = "";
      String initialMd = "";
      writer.writeDeclaration("1.0", true, true);
      // Sets the Atom namespace on the wrapped element itself, so the change lasts beyond this
      // call.
      if (StringUtils.isEmpty(this.element.getNamespaceUri())) {
         this.element.setNamespaceUri("http://www.w3.org/2005/Atom");
      }

      writer.startElement(this.element.getQualifiedName(), this.element.getNamespaceUri());

      // Each declaration becomes an xmlns or xmlns:prefix attribute on the root. The prefixes
      // bound to the three known URIs are remembered for naming child elements; if a URI is
      // declared twice, the later prefix wins.
      for(int i = 0; i < namespaces.size(); ++i) {
         NamespaceDecl ns = (NamespaceDecl)namespaces.get(i);
         String name = "xmlns";
         if (!StringUtils.isEmpty(ns.getPrefix())) {
            name = name + ":" + ns.getPrefix();
         }

         writer.writeAttribute(name, "", ns.getUri());
         if (StringUtils.areEqual(ns.getUri(), "http://www.w3.org/2005/Atom")) {
            initialNs = ns.getPrefix();
         } else if (StringUtils.areEqual(ns.getUri(), "http://schemas.microsoft.com/ado/2007/08/dataservices")) {
            initialDs = ns.getPrefix();
         } else if (StringUtils.areEqual(ns.getUri(), "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata")) {
            initialMd = ns.getPrefix();
         }
      }

      // A non-empty prefix gains a colon so it can go straight before a local name, turning "d"
      // plus "Name" into "d:Name". An empty prefix leaves names unprefixed.
      if (!StringUtils.isEmpty(initialNs)) {
         initialNs = initialNs + ":";
      }

      if (!StringUtils.isEmpty(initialDs)) {
         initialDs = initialDs + ":";
      }

      if (!StringUtils.isEmpty(initialMd)) {
         initialMd = initialMd + ":";
      }

      String idStr = this.getId();
      if (!StringUtils.isEmpty(idStr)) {
         writer.writeElement(initialNs + "id", "http://www.w3.org/2005/Atom", idStr);
      }

      // Title is written even when empty, while summary is written only when non-empty.
      writer.startElement(initialNs + "title", "http://www.w3.org/2005/Atom");
      writer.writeAttribute("type", "http://www.w3.org/2005/Atom", "text");
      writer.writeText(this.getTitle());
      writer.endElement();
      String summaryStr = this.getSummary();
      if (!StringUtils.isEmpty(summaryStr)) {
         writer.startElement(initialNs + "summary", "http://www.w3.org/2005/Atom");
         writer.writeAttribute("type", "http://www.w3.org/2005/Atom", "text");
         writer.writeText(summaryStr);
         writer.endElement();
      }

      String email = this.getAuthorEmail();
      // The author element always has a name child; an email child is added only when the email is
      // set.
      writer.startElement(initialNs + "author", "http://www.w3.org/2005/Atom");
      writer.writeElement(initialNs + "name", "http://www.w3.org/2005/Atom", this.getAuthor());
      if (!StringUtils.isEmpty(email)) {
         writer.writeElement(initialNs + "email", "http://www.w3.org/2005/Atom", email);
      }

      writer.endElement();
      int i;
      // Only the AtomLink objects from getLinks are written, which are the links whose rel starts
      // with the data-services schema prefix. The edit link and ETag are not written back, and
      // each link written gets the fixed entry type.
      if (incLinks) {
         this.getLinks();

         for(i = 0; i < this.links.size(); ++i) {
            AtomLink link = (AtomLink)this.links.get(i);
            writer.startElement(initialNs + "link", "http://www.w3.org/2005/Atom");
            writer.writeAttribute("rel", "http://www.w3.org/2005/Atom", link.getRel());
            writer.writeAttribute("title", "http://www.w3.org/2005/Atom", link.getTitle());
            writer.writeAttribute("href", "http://www.w3.org/2005/Atom", link.getHref());
            writer.writeAttribute("type", "http://www.w3.org/2005/Atom", "application/atom+xml;type=entry");
            writer.endElement();
         }
      }

      // Category is written as a term under the data-services scheme, and only when it is
      // non-empty.
      String categoryStr = this.getCategory();
      if (!StringUtils.isEmpty(categoryStr)) {
         writer.startElement(initialNs + "category", "http://www.w3.org/2005/Atom");
         writer.writeAttribute("term", "http://www.w3.org/2005/Atom", categoryStr);
         writer.writeAttribute("scheme", "http://www.w3.org/2005/Atom", "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme");
         writer.endElement();
      }

      writer.startElement(initialNs + "content", "http://www.w3.org/2005/Atom");
      writer.writeAttribute("type", "http://www.w3.org/2005/Atom", "application/xml");
      writer.startElement(initialMd + "properties", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
      this.getProperties();
      if (this.properties.size() > 0) {
         // Sorting by name puts properties with a shared path prefix next to each other, so
         // writeProperty can keep their common parent open: "Addr/City" and "Addr/Zip" share one
         // Addr element.
         this.sortProperties(this.properties);
         Vector openElements = new Vector();

         for(i = 0; i < this.properties.size(); ++i) {
            // writeProperty leaves the property's own element open, so its type and null
            // attributes and its text can be written right after. The next writeProperty call or
            // the loop below closes it.
            this.writeProperty(writer, initialDs, ((EntryProperty)this.properties.get(i)).getName(), openElements);
            if (!StringUtils.isEmpty(((EntryProperty)this.properties.get(i)).getType())) {
               writer.writeAttribute(initialMd + "type", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", ((EntryProperty)this.properties.get(i)).getType());
            }

            // A null property gets null="true" and no text; any other property has its value
            // written as text.
            if (((EntryProperty)this.properties.get(i)).isNull()) {
               writer.writeAttribute(initialMd + "null", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", "true");
            } else {
               writer.writeText(((EntryProperty)this.properties.get(i)).getValue());
            }
         }

         // Closes whatever path segments the last property left open.
         while(openElements.size() > 0) {
            writer.endElement();
            openElements.removeElementAt(openElements.size() - 1);
         }
      }

      // These three calls close properties, content and the root entry element, in that order.
      writer.endElement();
      writer.endElement();
      writer.endElement();
      return writer.toBytes();
   }

   /**
    * Keeps existingElements as the stack of open path segments. It counts how many leading
    * segments of name match the stack, closes the rest, then opens the remaining segments.
    * Example: with stack [Addr, City] and name "Addr/Zip", one segment matches, so City is closed
    * and Zip opened, giving [Addr, Zip]. A name equal to the previous one matches fully, so
    * nothing changes and its attributes and text go onto the same element. An empty name throws
    * code 906.
    */
   private void writeProperty(XmlWriter writer, String namespace, String name, Vector existingElements) {
      if (StringUtils.isEmpty(name)) {
         throw new FileAccessException(906, "Name cannot be empty.");
      } else {
         String[] pathSegments = StringUtils.split(name, "/");

         int currentPos;
         for(currentPos = 0; currentPos < existingElements.size() && currentPos < pathSegments.length && StringUtils.areEqual(pathSegments[currentPos], (String)existingElements.get(currentPos)); ++currentPos) {
         }

         while(existingElements.size() > currentPos) {
            writer.endElement();
            existingElements.removeElementAt(existingElements.size() - 1);
         }

         while(currentPos < pathSegments.length) {
            writer.startElement(namespace + pathSegments[currentPos], "http://schemas.microsoft.com/ado/2007/08/dataservices");
            existingElements.add(pathSegments[currentPos]);
            ++currentPos;
         }

      }
   }

   /**
    * Bubble sort by name using String.compareTo, so the order is case-sensitive. Each pass walks
    * from the end down to n and moves a smaller name one slot forward with remove and insert, so
    * the smallest remaining name reaches slot n. A pass with no swap ends the sort, and equal
    * names are never swapped, so they keep their original order.
    */
   private void sortProperties(Vector p) {
      if (p != null && p.size() > 1) {
         int arraySize = p.size() - 1;

         for(int n = 0; n < arraySize; ++n) {
            boolean swapped = false;

            for(int i = arraySize; i > n; --i) {
               if (((EntryProperty)p.get(i)).getName().compareTo(((EntryProperty)p.get(i - 1)).getName()) < 0) {
                  Object temp = p.get(i);
                  p.removeElementAt(i);
                  p.insertElementAt(temp, i - 1);
                  swapped = true;
               }
            }

            if (!swapped) {
               break;
            }
         }

      }
   }

   /**
    * Drops the properties cache after the base update, so the next getProperties call parses the
    * element again.
    */
   @Override
   public void setKeyValue(String key, String value) {
      super.setKeyValue(key, value);
      this.properties = null;
   }

   /**
    * Returns null when there is no element. Otherwise it uses the first child that qualifies: a
    * "content" child when getFormat() is 3, whose "properties" child is read with base path
    * "/content/properties/", or a direct "properties" child read with "/properties/". If no child
    * qualifies, the cache stays an empty vector.
    */
   public Vector getProperties() {
      if (this.properties == null && this.element != null) {
         this.properties = new Vector();
         if (this.element != null) {
            for(XmlNode node = this.element.getFirstChild(); node != null; node = node.getNextSibling()) {
               if (StringUtils.areEqual("content", node.getLocalName()) && this.getFormat() == 3) {
                  this.collectProperties(node.getChild("properties"), "", "/content/properties/");
                  break;
               }

               if (StringUtils.areEqual("properties", node.getLocalName())) {
                  this.collectProperties(node, "", "/properties/");
                  break;
               }
            }
         }
      }

      return this.properties;
   }

   /**
    * Walks the children of current depth-first. A child with children of its own adds its local
    * name to nestedPath and recurses; any other child becomes one EntryProperty. For example, a
    * City element inside Addr yields the name "Addr/City" and the path baseUri + basePath +
    * "Addr/City". A null current, such as a content element without properties, adds nothing.
    */
   private void collectProperties(XmlNode current, String nestedPath, String basePath) {
      if (current != null) {
         // The top level keeps nestedPath empty, and each deeper level gets exactly one trailing
         // slash.
         if (!StringUtils.isEmpty(nestedPath) && !nestedPath.endsWith("/")) {
            nestedPath = nestedPath + "/";
         }

         for(XmlNode property = current.getFirstChild(); property != null; property = property.getNextSibling()) {
            if (property.getChildCount() > 0) {
               this.collectProperties(property, nestedPath + property.getLocalName(), basePath);
            } else {
               EntryProperty p = new EntryProperty();
               p.setName(nestedPath + property.getLocalName());
               p.setType(this.getAttributeValue(property, "type"));
               // Only the exact attribute value "true" marks the property as null.
               p.setNull(StringUtils.areEqual(this.getAttributeValue(property, "null"), "true"));
               p.setValue(property.getText());
               p.setAttributes(this.attributesToString(property));
               p.setPath(this.baseUri + basePath + nestedPath + property.getLocalName());
               this.properties.add(p);
            }
         }

      }
   }

   /**
    * A missing attribute yields an empty string rather than null.
    */
   private String getAttributeValue(XmlNode el, String attrName) {
      XmlAttribute attr = findAttribute(el.attributes, attrName);
      return attr == null ? "" : attr.getValue();
   }

   /**
    * Joins every attribute as name="value" separated by single spaces and trims the trailing
    * space, giving a="1" b="2"; an element with no attributes gives an empty string.
    */
   private String attributesToString(XmlNode el) {
      String str = "";

      for(int i = 0; i < el.attributes.size(); ++i) {
         XmlAttribute attr = (XmlAttribute)el.attributes.elementAt(i);
         str = str + attr.getName() + "=\"" + attr.getValue() + "\" ";
      }

      return str.trim();
   }

   private static boolean isEmpty(String value) {
      return StringUtils.isEmpty(value);
   }
}
