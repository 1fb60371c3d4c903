/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): a plain list.
 */
package ru.mail.mrgservice;

import java.util.ArrayList;

public class MRGSList extends ArrayList<Object> {
}
