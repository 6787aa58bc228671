/*
 * An empty package-private class with no fields or methods.
 */
package contabil;

class Resultset {
}
