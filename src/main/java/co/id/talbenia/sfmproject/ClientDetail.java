package co.id.talbenia.sfmproject;

import android.app.Activity;

/**
 * The client's detail screen. AddProduct opens it with ClientId and UserName after a save; nothing
 * more of it is in this program.
 */
public class ClientDetail extends Activity {
}
