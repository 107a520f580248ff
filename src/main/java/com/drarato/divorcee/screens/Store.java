package com.drarato.divorcee.screens;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.drarato.divorcee.Images;
import com.drarato.divorcee.interfaces.OnImageConverted;

import java.util.Vector;

/**
 * Lazily created singleton shared by every screen: the 480x800 camera, batch, stage and tween
 * manager, the user's pictures, the server's settings and the drop-down lists. Render thread only.
 */
public class Store {
	/**
	 * Created on the first getInstance() call and never replaced, so every screen shares the same
	 * camera, batch and stage.
	 */
	private static Store instance;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private TweenManager tweenManager = new TweenManager();
	public Vector<Images> images = new Vector<Images>();
	public long crc;
	public boolean toShowVideo;
	public int adCount;

	/**
	 * Each entry is "<label>/<inches> inches"; callers take the text between "/" and the last
	 * space.
	 */
	public String[] height = { "4ft 6in/54 inches", "4ft 7in/55 inches", "4ft 8in/56 inches",
			"4ft 9in/57 inches", "4ft 10in/58 inches", "4ft 11in/59 inches", "5ft/60 inches",
			"5ft 1in/61 inches", "5ft 2in/62 inches", "5ft 3in/63 inches", "5ft 4in/64 inches",
			"5ft 5in/65 inches", "5ft 6in/66 inches", "5ft 7in/67 inches", "5ft 8in/68 inches",
			"5ft 9in/69 inches", "5ft 10in/70 inches", "5ft 11in/71 inches", "6ft/72 inches",
			"6ft 1in/73 inches", "6ft 2in/74 inches", "6ft 3in/75 inches", "6ft 4in/76 inches",
			"6ft 5in/77 inches", "6ft 6in/78 inches" };
	/**
	 * Thirteen labels in 5 kg steps, from 40 kg to 100 kg.
	 */
	public String[] weight = { "40 kg", "45 kg", "50 kg", "55 kg", "60 kg", "65 kg", "70 kg",
			"75 kg", "80 kg", "85 kg", "90 kg", "95 kg", "100 kg" };
	/**
	 * [0], [1], [13] and [17] are shortened by position in the profile cards; the other long names
	 * they shorten are matched by text.
	 */
	public String[] education = { "Aeronautical Engineering", "Aviation Degree", "B.A.", "B.Arch",
			"B.B.A.", "B.C.A.", "B.Com", "B.E./B.Tech", "B.Ed", "B.Pharm", "B.Sc",
			"B.Sc IT/Computer Science", "B.Sc. Nursing", "BFM (Financial Management)", "BDS",
			"BL/LLB", "MBBS", "BHM (Hotel Management)", "CA", "CFA (Chartered Financial Analyst)",
			"Higher Secondary School/High School", "IAS/IPS/IRS/IES/IFS", "M.A.", "M.Com",
			"M.E./M.Tech", "M.Sc. IT/Computer Science", "MBA/PGDM", "MCA", "MD/MS (Medical)",
			"MFM(Financial Management)", "MHM(Hotel Management)", "MHRM(Human Resourse Management)",
			"Ph.D", "Other Bachelor Degree in Art/Science/Commerce",
			"Other Bachelor Degree in Engineering/Computers", "Other Bachelor Degree in Legal",
			"Other Bachelor Degree in Management", "Other Degree in Finance",
			"Other Degree in Service", "Other Master Degree in Legal",
			"Other Master Degree in Medicine", "Other Masters Degree in Art/Science/Commerce",
			"Other Masters Degree in Engineering/Computer", "Others in Diploma" };
	public String[] occupations = { "Accountant", "Architect", "Business", "Civil Services",
			"Doctor", "Engineer", "Government Service", "Lawyer", "Nurse", "Private Service",
			"Self Employed", "Software Professional", "Teacher", "Not Working", "Others" };
	/**
	 * [0] for India in rupees, [1] for every other country in dollars. The number in each label is
	 * followed by a space, as the callers' income parsing needs.
	 */
	public String[][] income = {
			{ "No Income", "Rs.50 Thousand", "Rs.1 Lakh", "Rs.2 Lakh", "Rs.3 Lakh", "Rs.5 Lakh",
					"Rs.7 Lakh", "Rs.10 Lakh", "Rs.15 Lakh", "Rs.20 Lakh", "Rs.30 Lakh",
					"Rs.50 Lakh", "Rs.1 Crore" },
			{ "No Income", "$ 10 K", "$ 20 K", "$ 30 K", "$ 40 K", "$ 50 K", "$ 75 K", "$ 100 K",
					"$ 150 K", "$ 200 K" } };
	/**
	 * castes[i] belongs to religions[i]; an empty array means castes do not apply. Hindu comes
	 * first, since an unknown religion falls back to index 0.
	 */
	public String[] religions = { "Hindu", "Muslim", "Christian", "Sikh", "Jain", "Buddhist",
			"Parsi", "Jewish", "No Religion", "Other" };
	/**
	 * The Hindu castes hold 18 castes, then from [18] to [101] the Brahmin block that the caste
	 * check list ticks together from "Brahmin - All", in ProfileRequests.getBrahmins() order.
	 */
	public String[][] castes = {
			{ "Agarwal", "Arora", "Baniya", "Bhandari", "Chettiar", "Ezhava", "Gupta", "Jat",
					"Kayastha", "Khatri", "Kshatriya", "Kurmi", "Maratha", "Nair", "Patel",
					"Rajput", "Reddy", "Yadav",
					"Brahmin - All", "Brahmin - Anavil", "Brahmin - Anaviln Desai",
					"Brahmin - Audichya", "Brahmin - Baidhiki/Vaidhiki", "Brahmin - Bardai",
					"Brahmin - Barendra", "Brahmin - Bhargav", "Brahmin - Bhatt",
					"Brahmin - Bhumihar", "Brahmin - Dadhich", "Brahmin - Daivadnya",
					"Brahmin - Danua", "Brahmin - Deshastha", "Brahmin - Dhiman",
					"Brahmin - Dravida", "Brahmin - Garhwali", "Brahmin - Gaur",
					"Brahmin - Gautam", "Brahmin - Goswami/Gosavi", "Brahmin - Gujar Gaur",
					"Brahmin - Gurukkal", "Brahmin - Halua", "Brahmin - Havyaka",
					"Brahmin - Hoysala", "Brahmin - lyengar", "Brahmin - lyer",
					"Brahmin -Jangid", "Brahmin -Jhadua", "Brahmin - Kanyakubj",
					"Brahmin - Karhade", "Brahmin - Khadayata", "Brahmin - Khandelwal",
					"Brahmin - Khedaval", "Brahmin - Kokanastha", "Brahmin - Kota",
					"Brahmin - Koteshwara / Kota", "Brahmin - Kuhn", "Brahmin - Kumoani",
					"Brahmin - Madhwa", "Brahmin - Maithil", "Brahmin - Mevada",
					"Brahmin - Modh", "Brahmin - Mohyal", "Brahmin - Nagar",
					"Brahmin - Namboodiri", "Brahmin - Narmadiya", "Brahmin - Niyogi",
					"Brahmin - Others", "Brahmin - Paliwal", "Brahmin - Panda",
					"Brahmin - Pandit", "Brahmin - Panicker", "Brahmin - Pareek",
					"Brahmin - Pushkarna", "Brahmin - Rajgor", "Brahmin - Parhi",
					"Brahmin - Rarhi/Radhi", "Brahmin - Rigvedi", "Brahmin - Rudraj",
					"Brahmin - Sakaldwipi", "Brahmin - Sanadya", "Brahmin - Sanketi",
					"Brahmin - Saraswat", "Brahmin - Sarua", "Brahmin - Saryuparin",
					"Brahmin - Shandilya", "Brahmin - Shivalli (Madhya)", "Brahmin - Shivhalli",
					"Brahmin - Shri Gaud", "Brahmin - Shrimali", "Brahmin - Shukla Yajurvedi",
					"Brahmin - Sikhwal", "Brahmin - Smartha", "Brahmin - Sri Vaishnava",
					"Brahmin - Stanika", "Brahmin - Tapodhan", "Brahmin - Tyagi",
					"Brahmin - Vaidiki", "Brahmin - Vaikhanasa", "Brahmin - Valam",
					"Brahmin - Velanadu", "Brahmin - Vyas", "Brahmin - Zalora",
					"Other" },
			{ "Sunni", "Shia", "Other" },
			{ "Catholic", "Protestant", "Orthodox", "Other" },
			{ "Jat", "Khatri", "Ramgarhia", "Arora", "Other" },
			{ "Digambar", "Shwetambar", "Other" },
			{}, {}, {}, {}, {} };
	/**
	 * states[i] belongs to countries[i]; an empty array means states do not apply.
	 */
	public String[] countries = { "India", "USA", "UK", "Canada", "Australia", "UAE", "Other" };
	/**
	 * Seven entries, one per country in countries; UAE and Other have empty lists.
	 */
	public String[][] states = {
			{ "Andhra Pradesh", "Bihar", "Delhi", "Gujarat", "Haryana", "Karnataka", "Kerala",
					"Madhya Pradesh", "Maharashtra", "Punjab", "Rajasthan", "Tamil Nadu",
					"Telangana", "Uttar Pradesh", "West Bengal" },
			{ "California", "Florida", "Illinois", "New Jersey", "New York", "Texas",
					"Washington" },
			{ "England", "Scotland", "Wales", "Northern Ireland" },
			{ "Alberta", "British Columbia", "Ontario", "Quebec" },
			{ "New South Wales", "Queensland", "Victoria", "Western Australia" },
			{}, {} };
	public String[] languages = { "Hindi", "Bengali", "English", "Gujarati", "Kannada",
			"Malayalam", "Marathi", "Punjabi", "Tamil", "Telugu", "Urdu", "Other" };
	/**
	 * [0] is a "no preference" choice rather than a star, so the stars themselves start at [1].
	 */
	public String[] stars = { "Does Not Matter", "Ashwini", "Bharani", "Krittika", "Rohini",
			"Mrigashira", "Ardra", "Punarvasu", "Pushya", "Ashlesha", "Magha", "Purva Phalguni",
			"Uttara Phalguni", "Hasta", "Chitra", "Swati", "Vishakha", "Anuradha", "Jyeshtha",
			"Mula", "Purva Ashadha", "Uttara Ashadha", "Shravana", "Dhanishta", "Shatabhisha",
			"Purva Bhadrapada", "Uttara Bhadrapada", "Revati" };
	/**
	 * As in stars, [0] is the "no preference" choice.
	 */
	public String[] manglikStatus = { "Does Not Matter", "Manglik", "Non Manglik", "Anshik Manglik" };
	public String[] complexions = { "Very Fair", "Fair", "Wheatish", "Wheatish Brown", "Dark" };
	public String[] handicap = { "No", "Physically Challenged" };
	public String[] eatingHabbits = { "Vegetarian", "Eggetarian", "Non Vegetarian" };
	public String[] drinkHabbits = { "Never Drinks", "Drinks Occasionally", "Drinks Regularly" };
	public String[] smokeHabbits = { "Never Smoke", "Smokes Occasionally", "Smokes Regularly" };
	public String[] maritalStatus = { "Divorced", "Awaiting Divorce", "Widowed" };

	private Store() {
		camera = new OrthographicCamera();
		// The y axis points up and the visible area is 480x800 world units, whatever the window
		// size.
		camera.setToOrtho(false, 480, 800);
	}

	public static Store getInstance() {
		if (instance == null)
			instance = new Store();
		return instance;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public SpriteBatch getSpriteBatch() {
		// Needs a GL context, so the first call has to come from the render thread.
		if (batch == null)
			batch = new SpriteBatch();
		return batch;
	}

	/**
	 * Stretched over the whole window, since touches are unprojected with the camera alone.
	 */
	public Stage getStage() {
		if (stage == null)
			stage = new Stage(new StretchViewport(480, 800, camera));
		return stage;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	/**
	 * libGDX's bundled font with its glyphs scaled so a line is about size units high at scale 1,
	 * since buttons reset their font's scale to 1 after a press. A new font on every call.
	 */
	public static BitmapFont getNewFont(int size) {
		BitmapFont font = new BitmapFont();
		BitmapFont.BitmapFontData data = font.getData();
		// For example, a lineHeight of 20 and a size of 30 give a scale of 1.5.
		float scale = size / data.lineHeight;
		// Pages that hold no glyphs are null, and so are unused slots within a page.
		for (BitmapFont.Glyph[] page : data.glyphs)
			if (page != null)
				for (BitmapFont.Glyph glyph : page)
					if (glyph != null) {
						// These fields are ints, so each compound assignment truncates; an
						// xadvance of 9 at scale 1.5 becomes 13. Texture coordinates are left
						// alone, so only the drawn size changes.
						glyph.width *= scale;
						glyph.height *= scale;
						glyph.xoffset *= scale;
						glyph.yoffset *= scale;
						glyph.xadvance *= scale;
					}
		// setScale scales the font-wide metrics (line height, ascent, cap height) but not the
		// glyphs, which were scaled above.
		data.setScale(scale);
		// The stored scale becomes 1 again. A later setScale(1) then changes nothing, and drawing
		// does not multiply the already scaled glyphs a second time.
		data.scaleX = data.scaleY = 1;
		return font;
	}

	/**
	 * Width as given, height from the picture's aspect but at most 4/3 of the width.
	 */
	public static Sprite getIntoSize(Sprite sprite, float width) {
		// A 300x600 region at width 240 would be 480 high by its aspect, so it is capped at 320.
		sprite.setSize(width, Math.min(width * sprite.getRegionHeight() / sprite.getRegionWidth(),
				width * 4 / 3));
		return sprite;
	}

	/**
	 * Decodes on the render thread, where textures can be made, and hands the sprite over there.
	 */
	public void bytesToSprite(final byte[] bytes, final OnImageConverted listener) {
		// Runs on a later frame even when called from the render thread, so the listener is never
		// called before this method returns.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Bytes that do not decode throw here, inside the runnable, and the listener is
				// not called.
				Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
				Texture texture = new Texture(pixmap);
				// Only the pixmap is disposed, once the texture has been created from it; the
				// texture now belongs to whoever keeps the sprite.
				pixmap.dispose();
				listener.onImageConverted(new Sprite(texture));
			}
		});
	}
}
