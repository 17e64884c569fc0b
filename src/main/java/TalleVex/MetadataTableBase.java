/*
 * Declares an empty package-private TableBase subclass adding no members.
 */
package TalleVex;

class MetadataTableBase extends TableBase {
}
