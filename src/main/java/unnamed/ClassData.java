/*
 * Value type grouping a name resolver, a class proto message, a metadata version and a source
 * reference in final fields, with field-by-field equals, a matching hashCode and a readable
 * toString.
 */
package unnamed;

public final class ClassData {
   public final NameLookup nameResolver;
   public final ClassProtoMessage classProto;
   public final VersionInfo metadataVersion;
   public final SourceRef sourceElement;

   public ClassData(NameLookup nameResolver, ClassProtoMessage classProto, VersionInfo metadataVersion, SourceRef sourceElement) {
      this.nameResolver = nameResolver;
      this.classProto = classProto;
      this.metadataVersion = metadataVersion;
      this.sourceElement = sourceElement;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      // Fields are compared in declaration order and the first mismatch returns false;
      // metadataVersion uses its own equals, so it must be non-null, while the other three go
      // through Equality.areEqual.
      if (this == other) {
         return true;
      } else {
         if (other instanceof ClassData) {
            ClassData that = (ClassData)other;
            if (!Equality.areEqual(this.nameResolver, that.nameResolver)) {
               return false;
            }

            if (!Equality.areEqual(this.classProto, that.classProto)) {
               return false;
            }

            if (!this.metadataVersion.equals(that.metadataVersion)) {
               return false;
            }

            if (!Equality.areEqual(this.sourceElement, that.sourceElement)) {
               return false;
            }
         } else {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Folds the same four fields that equals compares as ((a * 31 + b) * 31 + c) * 31 + d, so
      // equal objects get equal hashes; any null field makes this throw NullPointerException.
      return (((this.nameResolver.hashCode() * 31 + this.classProto.hashCode()) * 31 + this.metadataVersion.hashCode()) * 31) + this.sourceElement.hashCode();
   }

   @Override
   public final String toString() {
      NameLookup nameResolver = this.nameResolver;
      ClassProtoMessage classProto = this.classProto;
      VersionInfo metadataVersion = this.metadataVersion;
      SourceRef sourceElement = this.sourceElement;
      // Produces the form ClassData(nameResolver=..., classProto=..., metadataVersion=...,
      // sourceElement=...) from each field's string value.
      StringBuilder builder = new StringBuilder();
      builder.append("ClassData(nameResolver=");
      builder.append(nameResolver);
      builder.append(", classProto=");
      builder.append(classProto);
      builder.append(", metadataVersion=");
      builder.append(metadataVersion);
      builder.append(", sourceElement=");
      builder.append(sourceElement);
      builder.append(")");
      return builder.toString();
   }
}
