/*
 * Declares no fields; QueryBoundAccountData uses it as its list element type.
 */
package com.callevex.connections.item;

public class BoundedAccount {
}
