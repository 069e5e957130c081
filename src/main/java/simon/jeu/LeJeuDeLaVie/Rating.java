/*
 * Pairs a count and a float rating parsed from text with a pattern id.
 */
package simon.jeu.LeJeuDeLaVie;

public class Rating {
	
	int number;
	float rating;
	int id_pattern;
	
	public Rating(int number, String rating, int id_pattern)
	{
		this.number = number;
		this.rating = Float.parseFloat(rating);
		this.id_pattern = id_pattern;
	}
}
