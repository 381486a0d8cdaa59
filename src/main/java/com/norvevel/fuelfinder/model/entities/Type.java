/*
 * Defines an empty serializable type with no fields or methods.
 */
package com.norvevel.fuelfinder.model.entities;

import java.io.Serializable;

public class Type implements Serializable {
}
