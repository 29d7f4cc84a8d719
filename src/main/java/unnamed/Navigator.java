/*
 * Runs a placed entity one tick at a time. tick picks a branch from the tile's movement type and
 * the entity's state. In that branch it animates frames, steps while steps remain, switches to
 * waiting when canMove finds an overlapping entity, completes turns through finishTransition, and
 * respawns after a countdown once steps are used up. Step and turn attempts are throttled by
 * longCounter, while shortDelay reloads both the respawn countdown and the wait timer. After the
 * movement branch, every active tick also advances wing frames and applies a timed shake offset.
 */
package unnamed;

/**
 * A placed entity that walks step by step, waits while its way is blocked
 * and respawns once its steps have run out.
 */
public final class Navigator extends Entity {

    /**
     * Direction in effect when the way was blocked; it is written back into direction when waiting
     * ends and the entity can move again.
     */
    private byte savedDirection;
    /**
     * Step budget copied back into stepsLeft on every respawn, so each life walks the same number
     * of steps.
     */
    private int initialCount;
    /**
     * Static, so one setting governs all Navigators; while true, idle, waiting and out-of-steps
     * entities run their frames downward, bouncing between 4 and 5.
     */
    private static boolean reversedIdle = true;
    /**
     * Reload value both for shortCounter, the respawn countdown, and for waitTimer, the
     * blocked-wait countdown; 0 or 1 lets either countdown expire on its first decrement.
     */
    private byte shortDelay;
    private byte shortCounter;
    /**
     * Ticks between step or turn attempts; at 1 or less an attempt happens every tick and
     * longCounter is never read.
     */
    private byte longDelay;
    private byte longCounter;
    private boolean enabled = false;
    private String[][] grid;
    private String[] names;
    private String[][][] layers;

    // ----------------------------- Constructor ------------------------------------------

    public Navigator(byte tileId, byte direction, int x, int y, int steps, byte shortDelay, byte longDelay, boolean enabled, String[][] grid, byte state, boolean initialFlag, String[] names) {
        super(tileId);
        this.direction = direction;
        this.stepsLeft = steps;

        // Counters start full, so the first throttled step waits a whole period: with longDelay 3,
        // longCounter goes 3, 2, 1, 0 and the step happens on the third tick.
        this.initialCount = steps;
        this.shortCounter = shortDelay;
        this.shortDelay = shortDelay;
        this.longCounter = longDelay;
        this.longDelay = longDelay;
        this.enabled = enabled;
        this.grid = grid;
        this.state = state;
        // The starting state is also kept in initialState.
        initialState = state;
        this.initialFlag = initialFlag;
        this.names = names;
        // Placement runs after every field is set, using the same direction the entity faces.
        place(direction, x, y);
    }

    // ----------------------------- Getters --------------------------------------------------

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String[][] getGrid() {
        return this.grid;
    }

    // ----------------------------- Setters ------------------------------------------------

    public final void setGrid(String[][] param) {
        this.grid = param;
    }

    public final String[] getNames() {
        return this.names;
    }

    public final void setLayers(String[][][] param) {
        // Names are dropped when layers are set, so getNames returns null from then on.
        this.names = null;
        this.layers = param;
    }

    public final String[][][] getLayers() {
        return this.layers;
    }

    // ----------------------------- Tick ---------------------------------------------------------

    public final void tick() {
        // An inactive entity neither moves, animates, flaps nor shakes on this tick.
        if(!isActive()) {
            return;
        }
        // The movement type picks one branch below. A type outside 0 to 5 gets only the wing and
        // shake handling.
        byte movementType = TileInfo.getType(tileId);
        // Frames advance once per frameDelay ticks when it exceeds 1, using frameTimer as the
        // countdown; otherwise they advance every tick.
        byte frameDelay = TileInfo.getFrameDelay(tileId);
        // Breaking to this label in type 1 skips the reversed idle animation that follows the
        // inner switch.
        movement:
        switch (movementType) {
            case 1: {
                switch (this.state) {
                    // States 0 and 6 do no movement here and fall through to the reversed idle
                    // animation below.
                    case 0:
                    case 6: {
                        break;
                    }
                    case 1: {
                        // Out of steps: shortCounter counts down one per tick, and on expiry the
                        // entity respawns with a full step budget and frame 0, skipping the idle
                        // animation that tick.
                        if (stepsLeft <= 0) {
                            if (--this.shortCounter <= 0) {
                                respawn(this);
                                this.shortCounter = this.shortDelay;
                                this.stepsLeft = this.initialCount;
                                frame = 0;
                                break movement;
                            }
                            if (reversedIdle) {
                                if (frameDelay > 1) {
                                    if (--this.frameTimer <= 0) {
                                        // Decrement, then wrap to 5 at 3 or below: frame 5 becomes
                                        // 4, 4 becomes 5, and a reset frame 0 becomes 5.
                                        frame = (--frame > 3 ? frame : 5);
                                        this.frameTimer = frameDelay;
                                    }
                                } else {
                                    frame = (--frame > 3 ? frame : 5);
                                }
                            }
                            break movement;
                        }
                        // Walking frames run forward through frames and wrap to 0 past the last
                        // one.
                        if (frameDelay > 1) {
                            if (--this.frameTimer <= 0) {
                                frame = (++frame < frames.length ? frame : 0);
                                this.frameTimer = frameDelay;
                            }
                        } else {
                            frame = (++frame < frames.length ? frame : 0);
                        }
                        // Throttled path: a step is tried only when longCounter expires, and the
                        // counter is reloaded whether the step happened or not.
                        if (this.longDelay > 1) {
                            if (--this.longCounter <= 0) {
                                if (this.canMove()) {
                                    step();
                                    stepsLeft--;
                                } else {
                                    // Blocked: the entity enters state 5 with waitTimer full and
                                    // frame 0, keeping its direction to restore later.
                                    savedDirection = direction;
                                    state = 5;
                                    frame = 0;
                                    this.waitTimer = this.shortDelay;
                                }
                                this.longCounter = this.longDelay;
                            }
                            break movement;
                        }
                        if (this.canMove()) {
                            step();
                            stepsLeft--;
                        } else {
                            savedDirection = direction;
                            state = 5;
                            frame = 0;
                            this.waitTimer = this.shortDelay;
                        }
                        break movement;
                    }
                    // State 4 polls finishTransition; once it reports true the entity takes
                    // targetDirection, returns to state 0 with targetIndex cleared to -1, and
                    // calls Audio.update.
                    case 4: {
                        if (frameDelay > 1) {
                            if (--this.frameTimer <= 0) {
                                frame = (++frame < frames.length ? frame : 0);
                                this.frameTimer = frameDelay;
                            }
                        } else {
                            frame = (++frame < frames.length ? frame : 0);
                        }
                        if (this.longDelay > 1) {
                            if (--this.longCounter <= 0) {
                                if (finishTransition()) {
                                    direction = targetDirection;
                                    state = 0;
                                    targetIndex = -1;
                                    Audio.update();
                                    frame = 0;
                                }
                                this.longCounter = this.longDelay;
                            }
                            break movement;
                        }
                        if (finishTransition()) {
                            direction = targetDirection;
                            state = 0;
                            targetIndex = -1;
                            Audio.update();
                            frame = 0;
                        }
                        break movement;
                    }
                    // State 5 rechecks the way only when waitTimer expires; if still blocked the
                    // timer reloads and the reversed animation plays.
                    case 5: {
                        if (--waitTimer <= 0) {
                            if (this.canMove()) {
                                state = 1;
                                direction = savedDirection;
                                frame = 0;
                                // Resuming skips the reversed animation so the walk starts from
                                // frame 0.
                                break movement;
                            }
                            this.waitTimer = this.shortDelay;
                        }
                        break;
                    }
                    // Any other state neither moves nor animates in type 1.
                    default: {
                        break movement;
                    }
                }
                // idle and waiting entities play their animation backwards
                if (reversedIdle) {
                    if (frameDelay > 1) {
                        if (--this.frameTimer <= 0) {
                            frame = (--frame > 3 ? frame : 5);
                            this.frameTimer = frameDelay;
                        }
                    } else {
                        frame = (--frame > 3 ? frame : 5);
                    }
                }
                break;
            }
            // Types 0 and 5 play no reversed animation; states other than 1, 4 and 5 do nothing.
            case 0:
            case 5: {
                switch (this.state) {
                    case 1: {
                        // The tick on which stepsLeft reaches 0 only resets the frame and pushes
                        // stepsLeft to -1; e.g. with 2 steps the counts go 2, 1, 0, -1, and the
                        // respawn countdown starts on the next tick.
                        if (stepsLeft == 0) {
                            frame = 0;
                            --stepsLeft;
                        } else if (stepsLeft < 0) {
                            // Respawning here leaves frame unchanged, unlike type 1.
                            if (--this.shortCounter <= 0) {
                                respawn(this);
                                this.shortCounter = this.shortDelay;
                                this.stepsLeft = this.initialCount;
                            }
                        } else {
                            if (frameDelay > 1) {
                                if (--this.frameTimer <= 0) {
                                    frame = (++frame < frames.length ? frame : 0);
                                    this.frameTimer = frameDelay;
                                }
                            } else {
                                frame = (++frame < frames.length ? frame : 0);
                            }
                            if (this.longDelay > 1) {
                                if (--this.longCounter <= 0) {
                                    if (this.canMove()) {
                                        step();
                                        stepsLeft--;
                                    } else {
                                        savedDirection = direction;
                                        state = 5;
                                        frame = 0;
                                        this.waitTimer = this.shortDelay;
                                    }
                                    this.longCounter = this.longDelay;
                                }
                            } else if (this.canMove()) {
                                step();
                                stepsLeft--;
                            } else {
                                savedDirection = direction;
                                state = 5;
                                frame = 0;
                                this.waitTimer = this.shortDelay;
                            }
                        }
                        break;
                    }
                    case 4: {
                        if (frameDelay > 1) {
                            if (--this.frameTimer <= 0) {
                                frame = (++frame < frames.length ? frame : 0);
                                this.frameTimer = frameDelay;
                            }
                        } else {
                            frame = (++frame < frames.length ? frame : 0);
                        }
                        if (this.longDelay > 1) {
                            if (--this.longCounter <= 0) {
                                if (finishTransition()) {
                                    direction = targetDirection;
                                    state = 0;
                                    targetIndex = -1;
                                    Audio.update();
                                    frame = 0;
                                }
                                this.longCounter = this.longDelay;
                            }
                            break;
                        }
                        if (finishTransition()) {
                            direction = targetDirection;
                            state = 0;
                            targetIndex = -1;
                            Audio.update();
                            frame = 0;
                        }
                        break;
                    }
                    // Resuming from the wait keeps the current frame, since this type does not
                    // reset it.
                    case 5: {
                        if (--waitTimer <= 0) {
                            if (this.canMove()) {
                                state = 1;
                                direction = savedDirection;
                            } else {
                                this.waitTimer = this.shortDelay;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Types 2 and 3 never animate; the labeled blocks route state 1 to the stepping code,
            // state 4 to the turning code and state 5 to the waiting code.
            case 2:
            case 3: {
                stepping: {
                    turning: {
                        waiting: {
                            switch (this.state) {
                                case 1: {
                                    break stepping;
                                }
                                case 4: {
                                    break turning;
                                }
                                case 5: {
                                    break waiting;
                                }
                            }
                            // Reached only by states other than 1, 4 and 5; this unlabeled break
                            // leaves the movement switch because the inner switch has already
                            // ended.
                            break;
                        }
                        // Waiting code: on expiry of waitTimer the entity resumes state 1 in its
                        // saved direction, or reloads the timer if still blocked.
                        if (--waitTimer <= 0) {
                            if (this.canMove()) {
                                state = 1;
                                direction = savedDirection;
                            } else {
                                this.waitTimer = this.shortDelay;
                            }
                        }
                        break;
                    }
                    // Turning code: without throttling finishTransition is polled every tick, and
                    // completing the turn leaves the frame as it was.
                    if (this.longDelay <= 1) {
						if (!this.finishTransition()) break ;
						direction = targetDirection;
						state = 0;
						targetIndex = -1;
						Audio.update();
						break ;
					}
                    // Throttled turn: finishTransition is polled only when longCounter expires,
                    // and the counter reloads either way.
                    if (--this.longCounter <= 0) {
                        if (this.finishTransition()) {
                            direction = targetDirection;
                            state = 0;
                            targetIndex = -1;
                            Audio.update();
                        }
                        this.longCounter = this.longDelay;
						break ;
					}
					break;
                }
                // Stepping code: while steps remain the entity steps or, if blocked, switches to
                // state 5 without touching the frame.
                if (stepsLeft > 0) {
                    if (this.longDelay > 1) {
                        if (--this.longCounter <= 0) {
                            if (this.canMove()) {
                                step();
                                stepsLeft--;
                            } else {
                                savedDirection = direction;
                                state = 5;
                                this.waitTimer = this.shortDelay;
                            }
                            this.longCounter = this.longDelay;
                        }
						break ;
					}
					if (this.canMove()) {
						step();
						stepsLeft--;
						break ;
					}
					savedDirection = direction;
					state = 5;
					this.waitTimer = this.shortDelay;
					break;
                }
                // With no steps left, shortCounter counts down and the respawn restores the full
                // step budget.
                if (--this.shortCounter <= 0) {
                    respawn(this);
                    this.shortCounter = this.shortDelay;
                    this.stepsLeft = this.initialCount;
                }
                break;
            }
            case 4: {
                // Type 4 animates through altFrames rather than frames in every state except 6,
                // before the state logic runs.
                animate: {
                    switch (this.state) {
                        case 6: {
                            break animate;
                        }
                        default: {
                            if (frameDelay > 1) {
                                if (--this.frameTimer <= 0) {
                                    frame = (++frame < altFrames.length ? frame : 0);
                                    this.frameTimer = frameDelay;
                                }
                            } else {
                                frame = (++frame < altFrames.length ? frame : 0);
                            }
                        }
                    }
                }
                switch (this.state) {
                    case 1: {
                        // Out of steps: the respawn countdown, the same as in types 2 and 3.
                        if (stepsLeft <= 0) {
                            if (--this.shortCounter <= 0) {
                                respawn(this);
                                this.shortCounter = this.shortDelay;
                                this.stepsLeft = this.initialCount;
                            }
                        } else if (this.longDelay > 1) {
                            if (--this.longCounter <= 0) {
                                if (this.canMove()) {
                                    step();
                                    stepsLeft--;
                                } else {
                                    savedDirection = direction;
                                    state = 5;
                                    this.waitTimer = this.shortDelay;
                                }
                                this.longCounter = this.longDelay;
                            }
                        } else if (this.canMove()) {
                            step();
                            stepsLeft--;
                        } else {
                            savedDirection = direction;
                            state = 5;
                            this.waitTimer = this.shortDelay;
                        }
                        break;
                    }
                    // Turn completion as in types 2 and 3, again without a frame reset.
                    case 4: {
                        if (this.longDelay > 1) {
                            if (--this.longCounter <= 0) {
                                if (this.finishTransition()) {
                                    direction = targetDirection;
                                    state = 0;
                                    targetIndex = -1;
                                    Audio.update();
                                }
                                this.longCounter = this.longDelay;
                            }
                            break;
                        }
                        if (this.finishTransition()) {
                            direction = targetDirection;
                            state = 0;
                            targetIndex = -1;
                            Audio.update();
                        }
                        break;
                    }
                    case 5: {
                        if (--waitTimer <= 0) {
                            if (this.canMove()) {
                                state = 1;
                                direction = savedDirection;
                            } else {
                                this.waitTimer = this.shortDelay;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Wing frames advance on even Frame.count values only, cycling 0, 1, 2, 3, 0.
        if (flapping && Frame.count % 2 == 0) {
            wingFrame = (++wingFrame < 4 ? wingFrame : 0);
        }
        // autoMove picks the shake pattern: 0 and 1 shake vertically and 2 and 3 horizontally,
        // flipping between +4 and -4 with the parity of Frame.count; e.g. count 10 gives +4 and
        // count 11 gives -4.
        switch (autoMove) {
            case 0:
            case 1: {
                dy = Frame.count % 2 == 0 ? (byte) 4 : (byte) -4;
                break;
            }
            case 2:
            case 3: {
                dx = Frame.count % 2 == 0 ? (byte) 4 : (byte) -4;
                break;
            }
            case 4:
            case 5: {
                // Types 4 and 5 cycle four phases on Frame.count mod 4, changing one axis per
                // tick, so the other axis keeps its previous value.
                switch (Frame.count % 4) {
                    case 0: {
                        dy = 4;
                        break;
                    }
                    case 1: {
                        dx = 4;
                        break;
                    }
                    case 2: {
                        dy = -4;
                        break;
                    }
                    case 3: {
                        dx = -4;
                        break;
                    }
                }
                break;
            }
        }
        if (autoMove > -1) {
            // A negative autoMoveStart means there is no start time yet, so the first shaking tick
            // records it.
            if (autoMoveStart < 0L) {
                autoMoveStart = Time.now();
            } else if (Time.now() - autoMoveStart >= 1000*autoMoveSeconds) {
                Audio.update();
                autoMove = -1;
                dx = 0;
                dy = 0;
                autoMoveStart = -1L;
                autoMoveSeconds = -1;
            }
        }
    }

    // True when no entity of the world intersects this one.
    private boolean canMove() {
        // The collision mask comes from this entity's tile and is passed to intersect for each
        // candidate.
        byte mask = TileInfo.getCollisionMask(tileId);
        // Empty slots are skipped, and the scan stops at the first entity for which intersect
        // returns 0 or more.
        for (byte b = 0; b < Entity.world.entities.length; ++b) {
            if (Entity.world.entities[b] != null && intersect(mask, Entity.world.entities[b]) > -1) {
                return false;
            }
        }
        return true;
    }
}
