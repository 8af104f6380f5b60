// Stand-in for the Kotlin array helpers' base class in the Ogury SDK; ArrayHelpers calls none of its members.
package io.presage;

class BaseArrayHelpers {}
