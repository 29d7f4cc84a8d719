package unnamed;

/**
 * 레벨: 주인공과 Navigator들. 위쪽 줄을 걷는 사람은 오르내리는 보초에게 가끔 막힌다.
 */
public final class World {

	public Entity[] entities;
	public BubbleSprite player;

	public World() {
		player = new BubbleSprite((byte) 0);
		player.place((byte) 0, 80, 110);
		player.state = 7;
		player.tickCounter = 40;
		player.flapping = true;

		// 주인공 바로 아래에 서서 기다리는 사람.
		Navigator talker = new Navigator((byte) 1, (byte) 2, 80, 130, 0, (byte) 3, (byte) 2, true, null, (byte) 0, true,
				new String[] { "Good morning! You are up early.", "The guard walks that road all day long.", "Mind the bird." });
		// 위쪽 줄을 오른쪽으로 걷다 걸음이 다하면 처음 자리로 돌아간다.
		Navigator walker = new Navigator((byte) 1, (byte) 3, 0, 40, 35, (byte) 4, (byte) 1, true, null, (byte) 1, true,
				new String[] { "Out of my way, please!", "I am late again." });
		// 아래쪽 줄을 천천히 왼쪽으로 걷는다.
		Navigator slow = new Navigator((byte) 2, (byte) 2, 150, 170, 25, (byte) 6, (byte) 2, true, null, (byte) 1, true,
				new String[] { "Slowly, slowly...", "My knees are not what they were." });
		// 걷는 사람의 길을 가로질러 올라간다.
		Navigator guard = new Navigator((byte) 3, (byte) 1, 100, 70, 15, (byte) 5, (byte) 2, true, null, (byte) 1, true,
				new String[] { "Halt! Oh, it is you.", "Nothing to report." });
		// 모두를 넘어 나는 새. 처음 몇 초 동안 흔들린다.
		Navigator bird = new Navigator((byte) 4, (byte) 3, 10, 200, 35, (byte) 10, (byte) 1, true, null, (byte) 1, true,
				new String[] { "Tweet!" });
		bird.autoMove = 4;
		bird.autoMoveSeconds = 5;

		entities = new Entity[] { player, talker, walker, slow, guard, bird };
	}
}
