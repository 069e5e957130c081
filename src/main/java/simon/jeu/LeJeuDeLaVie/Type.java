/*
 * Holds a type id, a picture id and a name id together, with no behavior.
 */
package simon.jeu.LeJeuDeLaVie;

public class Type {
    int type_id, picture_id, name_id;

    public Type(int type_id, int picture_id, int name_id) {
        this.type_id = type_id;
        this.picture_id = picture_id;
        this.name_id = name_id;
    }
}
