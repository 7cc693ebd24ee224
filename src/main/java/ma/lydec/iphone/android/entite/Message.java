/*
 * Declares an empty class with no fields or methods of its own.
 */
package ma.lydec.iphone.android.entite;

public class Message
{
	
}
