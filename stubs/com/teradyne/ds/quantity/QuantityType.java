// Stand-in for the host runtime's quantity type.
package com.teradyne.ds.quantity;

public class QuantityType {
}
