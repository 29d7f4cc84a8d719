package unnamed;

public final class World {

	public Entity[] entities;
	public BubbleSprite player;

	public World() {
		entities = new Entity[0];
	}
}
