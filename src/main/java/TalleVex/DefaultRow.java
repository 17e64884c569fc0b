/*
 * A concrete RowBase subclass that adds no members of its own.
 */
package TalleVex;

class DefaultRow extends RowBase
{
}
