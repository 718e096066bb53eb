/*
 * Top-level response: an array of event records plus a last-updated text.
 */
package nl.miterel.feesten2015.program.objects;

public class Artists {

    public Result[] result;
    public String lastupdated;
}
