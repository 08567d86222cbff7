/*
 * Empty model class with no fields, constructors or methods of its own.
 */
package com.zenrabex.netfilm.ui.models;

public class AccountItem {
}
