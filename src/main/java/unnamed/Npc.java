package unnamed;

public final class Npc extends Actor {
	private Character target;
	private byte mode;

	public Npc(byte speed) {
		super(speed);
	}

	public void setTarget(Character target) {
		this.target = target;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * In mode 1 first steps speed pixels toward the target on each axis.
	 */
	public void draw(int offsetX, int offsetY) {
		if (mode == 1) {
			x += Math.max(-speed, Math.min(speed, target.x - x));
			y += Math.max(-speed, Math.min(speed, target.y - y));
		}
		super.draw(offsetX, offsetY);
	}
}
