/**
 * Software synthesizer that turns a loaded song into mixed audio. loadSong pulls each patch the
 * song needs into a cache, and play hands the song's events to the sequencer. mix and skip then
 * cut each output block at event times, so advanceSequence can apply MIDI channel messages between
 * mixer calls. Per-channel controller state lives in sixteen-entry arrays, and voices are tracked
 * both in the mixer's voice list and in per-channel tables indexed by note and by pair key. noteOn
 * creates voices, and updateVoice re-derives their pitch, volume and pan from channel state and
 * envelopes until they finish.
 */
public class MidiSynthesizer extends SoundStream {

	/**
	 * Sizes every per-channel table for 16 channels and the voice tables for 128 notes or pair
	 * keys. resetAll then sets each channel's defaults, and it must come after the mixer is built
	 * because killVoices walks the mixer's voice list.
	 */
	public MidiSynthesizer() {
		this.patchCache = new PatchCache(128);
		// 256 is unity gain: computeVoiceVolume multiplies by this value and shifts right by 8.
		this.volume = 256;
		this.sampleRate = 1000000;
		this.channelVolume = new int[16];
		this.channelPan = new int[16];
		this.channelExpression = new int[16];
		this.channelBankProgram = new int[16];
		this.channelProgram = new int[16];
		this.channelBank = new int[16];
		this.channelPitchBend = new int[16];
		this.channelVibrato = new int[16];
		this.channelModulation = new int[16];
		this.channelFlags = new int[16];
		this.channelRpn = new int[16];
		this.channelPitchBendRange = new int[16];
		this.channelStartOffset = new int[16];
		this.channelTuningCents = new int[16];
		this.channelTuningRatio = new int[16];
		this.activeVoices = new SynthVoice[16][128];
		this.voicesByKey = new SynthVoice[16][128];
		this.sequencer = new MidiSequencer();
		this.mixer = new SynthMixer(this);
		this.resetAll();
	}

	public synchronized void setVolume(int amount) {
		this.volume = amount;
	}

	int getVolume() {
		return this.volume;
	}

	public synchronized boolean loadSong(Song song, CacheHandle cache, AudioSink sink, int sampleBudget) {
		// prepare runs before the track list is read, and finish runs only if every patch loaded.
		song.prepare();

		boolean loaded = true;
		int[] budget = null;
		// The budget is passed only when positive; otherwise null is passed.
		if (sampleBudget > 0) {
			budget = new int[]{sampleBudget};
		}

		// Each track node's hash is a patch file id, and its bytes are handed to Patch.load. A
		// missing patch marks the load as failed, but the loop goes on so every remaining patch
		// still gets its attempt.
		for (ByteArrayNode entry = (ByteArrayNode) song.tracks.first(); null != entry; entry = (ByteArrayNode) song.tracks.next()) {
			int fileId = (int) entry.hash;
			Patch patch = (Patch) this.patchCache.get(fileId);
			if (patch == null) {
				byte[] data = cache.loadData(fileId);
				patch = null == data ? null : new Patch(data);
				if (null == patch) {
					loaded = false;
					continue;
				}
				// Only built patches are cached, so a later call retries file ids whose data was
				// absent.
				this.patchCache.put(patch, fileId);
			}
			// A cached patch is still loaded again with this track's bytes, and the one budget
			// array is shared by every load in this pass.
			if (!patch.load(sink, entry.bytes, budget)) {
				loaded = false;
			}
		}

		if (loaded) {
			song.finish();
		}
		return loaded;
	}

	public synchronized void releaseCache() {
		for (Patch patch = (Patch) this.patchCache.first(); null != patch; patch = (Patch) this.patchCache.next()) {
			patch.release();
		}
	}

	synchronized void clearCache() {
		for (Patch patch = (Patch) this.patchCache.first(); patch != null; patch = (Patch) this.patchCache.next()) {
			// Unlike releaseCache, this unlinks each patch entry instead of calling release on it.
			patch.unlink();
		}
	}

	@Override
	protected synchronized SoundStream getOutput() {
		return this.mixer;
	}

	@Override
	protected synchronized SoundStream getChild() {
		return null;
	}

	@Override
	protected synchronized int getLatency() {
		return 0;
	}

	@Override
	protected synchronized void mix(int[] samples, int offset, int length) {
		while (true) {
			if (this.sequencer.isPlaying()) {
				int tickDelta = this.sampleRate * this.sequencer.ticksPerQuarter / Timing.sampleRate;

				long nextTime;
				int sampleCount;
				while (true) {
					nextTime = this.sampleCounter + (long) tickDelta * length;
					if (this.nextTickSample - nextTime >= 0L) {
						this.sampleCounter = nextTime;
						break;
					}

					// Ceiling division, so the counter reaches or passes the event time exactly at
					// the end of the rendered piece.
					sampleCount = (int) ((this.nextTickSample - this.sampleCounter + tickDelta - 1L) / tickDelta);
					this.sampleCounter += (long) tickDelta * sampleCount;
					this.mixer.mix(samples, offset, sampleCount);
					offset += sampleCount;
					length -= sampleCount;
					this.advanceSequence();
					// If the song ended or was reset inside advanceSequence, the rest of the block
					// is mixed without further splitting.
					if (this.sequencer.isPlaying()) {
						continue;
					}
					break;
				}
			}

			this.mixer.mix(samples, offset, length);
			return;
		}
	}

	/**
	 * Resets every channel and voice, loads the events, and primes each track's first event so
	 * nextTrack can choose the earliest. currentTick and nextTickSample then hold that first
	 * event's time.
	 */
	public synchronized void play(Song song, boolean loop) {
		this.reset();
		this.sequencer.load(song.events);
		this.looping = loop;
		this.sampleCounter = 0L;
		int trackCount = this.sequencer.trackCount();

		for (int i = 0; i < trackCount; ++i) {
			this.sequencer.beginEvent(i);
			this.sequencer.advanceEvent(i);
			this.sequencer.saveTrackPosition(i);
		}

		this.currentTrack = this.sequencer.nextTrack();
		this.currentTick = this.sequencer.trackTicks[this.currentTrack];
		this.nextTickSample = this.sequencer.tickToSampleTime(this.currentTick);
	}

	@Override
	protected synchronized void skip(int length) {
		while (true) {
			if (this.sequencer.isPlaying()) {
				int tickDelta = this.sequencer.ticksPerQuarter * this.sampleRate / Timing.sampleRate;

				long nextTime;
				int skipCount;
				while (true) {
					nextTime = (long) length * tickDelta + this.sampleCounter;
					if (this.nextTickSample - nextTime >= 0L) {
						this.sampleCounter = nextTime;
						break;
					}

					skipCount = (int) ((tickDelta + (this.nextTickSample - this.sampleCounter) - 1L) / tickDelta);
					this.sampleCounter += (long) skipCount * tickDelta;
					this.mixer.skip(skipCount);
					length -= skipCount;
					this.advanceSequence();
					if (this.sequencer.isPlaying()) {
						continue;
					}
					break;
				}
			}

			this.mixer.skip(length);
			return;
		}
	}

	public synchronized void reset() {
		// Programs set through programChange survive this, because resetAll copies them back.
		this.sequencer.reset();
		this.resetAll();
	}

	public synchronized boolean isPlaying() {
		return this.sequencer.isPlaying();
	}

	public synchronized void programChange(int channel, int program) {
		// The value carries bank and program together: the low 7 bits are the program and the bits
		// above are the bank.
		this.setChannelBankProgram(channel, program);
	}

	void setChannelBankProgram(int channel, int bankProgram) {
		// Stored as the channel's default, which resetAll restores after each reset.
		this.channelBankProgram[channel] = bankProgram;
		this.channelBank[channel] = bankProgram & ~0x7f;
		this.selectProgram(channel, bankProgram);
	}

	void selectProgram(int channel, int program) {
		// A changed program clears the channel's pair-key table, so notes of the new program don't
		// release old voices through a shared pair key.
		if (this.channelProgram[channel] != program) {
			this.channelProgram[channel] = program;

			for (int key = 0; key < 128; ++key) {
				this.voicesByKey[channel][key] = null;
			}

		}
	}

	void noteOn(int channel, int note, int velocity) {
		// A voice already on this key is released first, so a repeated key never leaves two
		// tracked live voices. With channel flag 0x2 set and an unreleased voice on the channel,
		// that voice is moved to the new note instead.
		this.noteOff(channel, note, 64);
		if ((this.channelFlags[channel] & 0x2) != 0) {
			// Searching from the newest voice backwards moves the most recently started held
			// voice.
			for (SynthVoice voice = (SynthVoice) this.mixer.voices.last(); null != voice; voice = (SynthVoice) this.mixer.voices.previous()) {
				if (voice.channel == channel && voice.releaseCounter < 0) {
					this.activeVoices[channel][voice.note] = null;
					this.activeVoices[channel][note] = voice;
					// Keeps the pitch heard now unchanged. level is the current pitch, the offset
					// moves by the note difference in 256ths of a semitone, and envelopeLevel is
					// set so that with decay back at 4096 the pitch formula still yields level.
					// Example: going from note 60 to 62 adds 512 to the offset, and as decay falls
					// the pitch slides to the new note.
					int level = (voice.decay * voice.envelopeLevel >> 12) + voice.envelopeOffset;
					voice.envelopeOffset += note - voice.note << 8;
					voice.envelopeLevel = level - voice.envelopeOffset;
					voice.decay = 4096;
					voice.note = note;
					return;
				}
			}
		}

		// The channel's program value, bank bits included, is the patch cache key.
		Patch patch = (Patch) this.patchCache.get(this.channelProgram[channel]);
		if (patch != null) {
			RemapEntry entry = patch.entries[note];
			if (null != entry) {
				SynthVoice voice = new SynthVoice();
				voice.channel = channel;
				voice.patch = patch;
				voice.entry = entry;
				voice.instrument = patch.instruments[note];
				voice.pairKey = patch.pairKeys[note];
				voice.note = note;
				// Velocity counts squared; the +1024 rounds the shift by 11.
				voice.baseVolume = (patch.baseVolumes[note] * velocity * velocity * patch.volumeScale + 1024) >> 11;
				voice.pan = patch.pans[note] & 0xFF;
				// Only the low 15 bits give the start pitch; the sign bit marks a looping entry,
				// tested below.
				voice.envelopeOffset = (note << 8) - (patch.envelopeStarts[note] & 0x7FFF);
				voice.fadeTime = 0;
				voice.envelopeTime = 0;
				voice.envelopeIndex = 0;
				// -1 marks a held voice; 0 starts the release, and updates count upward from
				// there.
				voice.releaseCounter = -1;
				voice.releaseIndex = 0;
				// With a start offset the stream starts at volume zero and is seeked into the
				// sample first.
				if (this.channelStartOffset[channel] == 0) {
					voice.stream = SoundFactory.createStream(entry, this.computeVoicePitch(voice), this.computeVoiceVolume(voice), this.computeVoicePan(voice));
				} else {
					voice.stream = SoundFactory.createStream(entry, this.computeVoicePitch(voice), 0, this.computeVoicePan(voice));
					this.seekToStartOffset(voice, patch.envelopeStarts[note] < 0);
				}

				if (patch.envelopeStarts[note] < 0) {
					voice.stream.setLoops(-1);
				}

				// Only one voice per channel and pair key is kept: an unreleased earlier voice in
				// the slot loses its note entry and starts its release before the new voice takes
				// the slot.
				if (voice.pairKey >= 0) {
					SynthVoice paired = this.voicesByKey[channel][voice.pairKey];
					if (null != paired && paired.releaseCounter < 0) {
						this.activeVoices[channel][paired.note] = null;
						paired.releaseCounter = 0;
					}

					this.voicesByKey[channel][voice.pairKey] = voice;
				}

				this.mixer.voices.addLast(voice);
				this.activeVoices[channel][note] = voice;
			}
		}

	}

	/**
	 * Positions are in 256ths of a sample, and a start offset of 16384 maps to the full length, so
	 * 8192 puts a 1000-sample entry at 128000, its midpoint. For a looping reversed entry the span
	 * covers the forward pass plus the way back to startIndex. A position past the end is mirrored
	 * into that backward pass and the stream is reversed.
	 */
	void seekToStartOffset(SynthVoice voice, boolean repeating) {
		int length = voice.entry.data.length;
		int position;
		if (repeating && voice.entry.reversed) {
			position = length + length - voice.entry.startIndex;
			position = (int) ((long) this.channelStartOffset[voice.channel] * position >> 6);
			// Brings length onto the same 256ths scale as position for the mirror test.
			length <<= 8;
			if (position >= length) {
				position = length + length - 1 - position;
				voice.stream.reverse();
			}
		} else {
			position = (int) ((long) length * this.channelStartOffset[voice.channel] >> 6);
		}

		voice.stream.seek(position);
	}

	void noteOff(int channel, int note, int velocity) {
		// With flag 0x2 set, the voice is released only if another unreleased voice on the channel
		// exists. Otherwise it keeps sounding without a note entry until releaseSustained or
		// allNotesOff releases it. The velocity is not read.
		SynthVoice voice = this.activeVoices[channel][note];
		if (null != voice) {
			this.activeVoices[channel][note] = null;
			if (0 != (this.channelFlags[channel] & 0x2)) {
				for (SynthVoice other = (SynthVoice) this.mixer.voices.first(); other != null; other = (SynthVoice) this.mixer.voices.next()) {
					if (voice.channel == other.channel && other.releaseCounter < 0 && voice != other) {
						voice.releaseCounter = 0;
						return;
					}
				}
			} else {
				voice.releaseCounter = 0;
			}

		}
	}

	/**
	 * Polyphonic and channel pressure are accepted and ignored.
	 */
	void polyAftertouch(int channel, int note, int pressure) {
	}

	void channelPressure(int channel, int pressure) {
	}

	void setPitchBend(int channel, int bend) {
		// 14-bit value, with 8192 meaning no bend.
		this.channelPitchBend[channel] = bend;
	}

	void killVoices(int channel) {
		// A negative channel matches every channel. Each stream fades over Timing.sampleRate / 100
		// samples and is queued for removal once silent. The voice is unlinked at once, skipping
		// its release envelope.
		for (SynthVoice voice = (SynthVoice) this.mixer.voices.first(); null != voice; voice = (SynthVoice) this.mixer.voices.next()) {
			if (channel < 0 || voice.channel == channel) {
				if (voice.stream != null) {
					voice.stream.fadeOut(Timing.sampleRate / 100);
					if (voice.stream.isSilenced()) {
						this.mixer.pendingRemovals.enqueue(voice.stream);
					}

					voice.releaseResources();
				}

				// Unreleased voices still own their note slot, so it is cleared to keep noteOff
				// from finding an unlinked voice.
				if (voice.releaseCounter < 0) {
					this.activeVoices[voice.channel][voice.note] = null;
				}

				voice.unlink();
			}
		}

	}

	void resetControllers(int channel) {
		// Pan, pitch bend and modulation reset to the 8192 centre and expression to 16383. Held
		// voices are released and sostenuto cleared before the flags are zeroed, because both
		// helpers check the flags. A negative channel recurses over all 16.
		if (channel >= 0) {
			this.channelVolume[channel] = 12800;
			this.channelPan[channel] = 8192;
			this.channelExpression[channel] = 16383;
			this.channelPitchBend[channel] = 8192;
			this.channelVibrato[channel] = 0;
			this.channelModulation[channel] = 8192;
			this.releaseSustained(channel);
			this.releaseSostenuto(channel);
			this.channelFlags[channel] = 0;
			// 32767 selects no parameter, so data entry leaves the bend range alone.
			this.channelRpn[channel] = 32767;
			// With 256, a full bend moves the pitch up 511 or down 512 256ths of a semitone, about
			// two semitones.
			this.channelPitchBendRange[channel] = 256;
			this.channelStartOffset[channel] = 0;
			this.setTuning(channel, 8192);
		} else {
			for (channel = 0; channel < 16; ++channel) {
				this.resetControllers(channel);
			}

		}
	}

	void allNotesOff(int channel) {
		// Starts the release of every held voice on the channel, negative meaning all, including
		// voices kept by flag 0x2. Unlike killVoices, the voices stay listed to play their
		// release.
		for (SynthVoice voice = (SynthVoice) this.mixer.voices.first(); voice != null; voice = (SynthVoice) this.mixer.voices.next()) {
			if ((channel < 0 || voice.channel == channel) && voice.releaseCounter < 0) {
				this.activeVoices[voice.channel][voice.note] = null;
				voice.releaseCounter = 0;
			}
		}

	}

	void resetAll() {
		// Since killVoices has already unlinked every voice, the releases inside resetControllers
		// find nothing. Programs and banks are then restored from the values programChange stored.
		this.killVoices(-1);
		this.resetControllers(-1);

		int channel;
		for (channel = 0; channel < 16; ++channel) {
			this.channelProgram[channel] = this.channelBankProgram[channel];
		}

		for (channel = 0; channel < 16; ++channel) {
			this.channelBank[channel] = this.channelBankProgram[channel] & ~0x7f;
		}

	}

	void releaseSustained(int channel) {
		// Only while flag 0x2 is set, voices whose key is up (no note entry) but still held start
		// their release.
		if (0 != (this.channelFlags[channel] & 0x2)) {
			for (SynthVoice voice = (SynthVoice) this.mixer.voices.first(); voice != null; voice = (SynthVoice) this.mixer.voices.next()) {
				if (channel == voice.channel && this.activeVoices[channel][voice.note] == null && voice.releaseCounter < 0) {
					voice.releaseCounter = 0;
				}
			}
		}

	}

	void releaseSostenuto(int channel) {
		if ((this.channelFlags[channel] & 0x4) != 0) {
			for (SynthVoice voice = (SynthVoice) this.mixer.voices.first(); null != voice; voice = (SynthVoice) this.mixer.voices.next()) {
				if (channel == voice.channel) {
					voice.sostenuto = 0;
				}
			}
		}

	}

	/**
	 * Decodes a packed channel message: status and channel in the low byte, the first data byte in
	 * bits 8 to 14 and the second in bits 16 to 22. It follows MIDI status values (0x80 note off,
	 * 0x90 note on, 0xA0 and 0xD0 pressure, 0xB0 control change, 0xC0 program, 0xE0 bend).
	 * Otherwise only a low byte of 255 acts, resetting everything.
	 */
	void processEvent(int message) {
		int status = message & 240;
		if (status == 128) {
			int channel = message & 15;
			int note = message >> 8 & 127;
			int velocity = message >> 16 & 127;
			this.noteOff(channel, note, velocity);
		} else if (status == 144) {
			int channel = message & 15;
			int note = message >> 8 & 127;
			int velocity = message >> 16 & 127;
			// Note on with velocity zero counts as note off.
			if (velocity > 0) {
				this.noteOn(channel, note, velocity);
			} else {
				this.noteOff(channel, note, 64);
			}
		} else if (status == 160) {
			int channel = message & 15;
			int note = message >> 8 & 127;
			int pressure = message >> 16 & 127;
			this.polyAftertouch(channel, note, pressure);
		} else if (status == 176) {
			int channel = message & 15;
			int controller = message >> 8 & 127;
			int value = message >> 16 & 127;
			// Controllers come in coarse and fine pairs: coarse writes bits 7 to 13 and fine
			// writes bits 0 to 6, each keeping the other half. Bank select instead uses bits 14 to
			// 20 and 7 to 13, so the bank sits above the 7-bit program added at program change.
			if (0 == controller) {
				this.channelBank[channel] = (value << 14) + (this.channelBank[channel] & ~0x1fc000);
			}

			if (controller == 32) {
				this.channelBank[channel] = (value << 7) + (this.channelBank[channel] & ~0x3f80);
			}

			if (1 == controller) {
				this.channelVibrato[channel] = (value << 7) + (this.channelVibrato[channel] & ~0x3f80);
			}

			if (33 == controller) {
				this.channelVibrato[channel] = value + (this.channelVibrato[channel] & ~0x7f);
			}

			if (controller == 5) {
				this.channelModulation[channel] = (value << 7) + (this.channelModulation[channel] & ~0x3f80);
			}

			if (37 == controller) {
				this.channelModulation[channel] = value + (this.channelModulation[channel] & ~0x7f);
			}

			if (controller == 7) {
				this.channelVolume[channel] = (value << 7) + (this.channelVolume[channel] & ~0x3f80);
			}

			if (controller == 39) {
				this.channelVolume[channel] = value + (this.channelVolume[channel] & ~0x7f);
			}

			if (controller == 10) {
				this.channelPan[channel] = (value << 7) + (this.channelPan[channel] & ~0x3f80);
			}

			if (42 == controller) {
				this.channelPan[channel] = value + (this.channelPan[channel] & ~0x7f);
			}

			if (11 == controller) {
				this.channelExpression[channel] = (value << 7) + (this.channelExpression[channel] & ~0x3f80);
			}

			if (43 == controller) {
				this.channelExpression[channel] = value + (this.channelExpression[channel] & ~0x7f);
			}

			// Flag 0x1 stops updateVoice from advancing release envelopes, so released voices hold
			// their level.
			if (controller == 64) {
				if (value >= 64) {
					this.channelFlags[channel] |= 0x1;
				} else {
					this.channelFlags[channel] &= ~0x1;
				}
			}

			// Flag 0x2 makes noteOn move an existing voice and noteOff keep voices. Clearing it
			// releases those voices while the flag is still set, so releaseSustained acts.
			if (controller == 65) {
				if (value >= 64) {
					this.channelFlags[channel] |= 0x2;
				} else {
					this.releaseSustained(channel);
					this.channelFlags[channel] &= ~0x2;
				}
			}

			// Controllers 99 and 98 leave bit 14 clear, while 101 and 100 set it. Only 16384,
			// registered parameter 0, lets data entry change the bend range. Example: 101=0 then
			// 100=0 gives 16384, and data entry 6 with value 2 then sets the range to 256, two
			// semitones.
			if (99 == controller) {
				this.channelRpn[channel] = (value << 7) + (this.channelRpn[channel] & 0x7f);
			}

			if (controller == 98) {
				this.channelRpn[channel] = value + (this.channelRpn[channel] & 0x3f80);
			}

			if (101 == controller) {
				this.channelRpn[channel] = 16384 + (value << 7) + (this.channelRpn[channel] & 0x7f);
			}

			if (controller == 100) {
				this.channelRpn[channel] = value + (this.channelRpn[channel] & 0x3f80) + 16384;
			}

			// 120, 121 and 123 kill the channel's voices, reset its controllers and release its
			// held notes.
			if (controller == 120) {
				this.killVoices(channel);
			}

			if (121 == controller) {
				this.resetControllers(channel);
			}

			if (123 == controller) {
				this.allNotesOff(channel);
			}

			int rpn;
			if (controller == 6) {
				rpn = this.channelRpn[channel];
				if (rpn == 16384) {
					this.channelPitchBendRange[channel] = (value << 7) + (this.channelPitchBendRange[channel] & ~0x3f80);
				}
			}

			if (38 == controller) {
				rpn = this.channelRpn[channel];
				if (rpn == 16384) {
					this.channelPitchBendRange[channel] = value + (this.channelPitchBendRange[channel] & ~0x7f);
				}
			}

			// noteOn reads this to seek new voices into their sample; zero starts at the
			// beginning.
			if (16 == controller) {
				this.channelStartOffset[channel] = (value << 7) + (this.channelStartOffset[channel] & ~0x3f80);
			}

			if (48 == controller) {
				this.channelStartOffset[channel] = value + (this.channelStartOffset[channel] & ~0x7f);
			}

			// Clearing flag 0x4 first zeroes the sostenuto field of the channel's voices.
			if (controller == 81) {
				if (value >= 64) {
					this.channelFlags[channel] |= 0x4;
				} else {
					this.releaseSostenuto(channel);
					this.channelFlags[channel] &= ~0x4;
				}
			}

			// The rebuilt 14-bit tuning value goes through setTuning so its ratio is recomputed.
			if (17 == controller) {
				this.setTuning(channel, (value << 7) + (this.channelTuningCents[channel] & ~0x3f80));
			}

			if (controller == 49) {
				this.setTuning(channel, value + (this.channelTuningCents[channel] & ~0x7f));
			}
		} else if (192 == status) {
			int channel = message & 15;
			int program = message >> 8 & 127;
			// Bank bits plus the 7-bit program form the patch cache key; unlike programChange,
			// this does not become the reset default.
			this.selectProgram(channel, program + this.channelBank[channel]);
		} else if (status == 208) {
			int channel = message & 15;
			int pressure = message >> 8 & 127;
			this.channelPressure(channel, pressure);
		} else if (status == 224) {
			int channel = message & 15;
			// The second data byte, shifted down 9 and masked, lands in bits 7 to 13. Example:
			// bytes 0 and 64 give 8192, no bend.
			int bend = (message >> 8 & 127) + (message >> 9 & 16256);
			this.setPitchBend(channel, bend);
		} else {
			status = message & 255;
			if (status == 255) {
				this.resetAll();
			}
		}

	}

	void setTuning(int channel, int cents) {
		this.channelTuningCents[channel] = cents;
		// Fixed point with 2097152 (2^21) as 1.0, so a value of 0 stores exactly 2097152.
		this.channelTuningRatio[channel] = (int) (2097152.0D * Math.pow(2.0D, 5.4931640625E-4D * cents) + 0.5D);
	}

	/**
	 * Pitch is in 256ths of a semitone: the decaying glide term plus the note's base offset, the
	 * bend scaled by the bend range, and vibrato. The rate returned is 256 times entry.key times
	 * 2^(pitch/3072), 3072 being one octave, divided by Timing.sampleRate, rounded and at least 1.
	 */
	int computeVoicePitch(SynthVoice voice) {
		int pitch = (voice.decay * voice.envelopeLevel >> 12) + voice.envelopeOffset;
		pitch += (this.channelPitchBend[voice.channel] - 8192) * this.channelPitchBendRange[voice.channel] >> 12;
		VoiceInstrument instrument = voice.instrument;
		int vibrato;
		// The instrument depth ramps in linearly over twice vibratoDelay updates: with a delay of
		// 100, only a quarter applies at age 25.
		if (instrument.vibratoRate > 0 && (instrument.vibratoDepth > 0 || this.channelVibrato[voice.channel] > 0)) {
			vibrato = instrument.vibratoDepth << 2;
			int delay = instrument.vibratoDelay << 1;
			if (voice.age < delay) {
				vibrato = vibrato * voice.age / delay;
			}

			vibrato += this.channelVibrato[voice.channel] >> 7;
			// The constant is 2π/512, so the low 9 bits of vibratoPhase span one sine cycle.
			double sine = Math.sin(0.01227184630308513D * (voice.vibratoPhase & 511));
			pitch += (int) (sine * vibrato);
		}

		vibrato = (int) (256 * voice.entry.key * Math.pow(2.0D, pitch * 3.255208333333333E-4D) / Timing.sampleRate + 0.5D);
		return vibrato < 1 ? 1 : vibrato;
	}

	/**
	 * Combines channel expression and volume into a squared curve, scales it by the voice's base
	 * volume and the master volume, then applies fade, volume envelope and release envelope.
	 * Envelopes are pairs of time byte and level, times scaled by 256 and level 64 being unity.
	 */
	int computeVoiceVolume(SynthVoice voice) {
		VoiceInstrument instrument = voice.instrument;
		int volume = (this.channelExpression[voice.channel] * this.channelVolume[voice.channel] + 4096) >> 13;
		// Precedence makes this (16384 + v*v) >> 15, a rounded square.
		volume = 16384 + volume * volume >> 15;
		volume = voice.baseVolume * volume + 16384 >> 15;
		volume = volume * this.volume + 128 >> 8;
		if (instrument.fadeDepth > 0) {
			// The gain halves each time fadeDepth times fadeTime grows by 51200.
			volume = (int) (volume * Math.pow(0.5D, (double) instrument.fadeDepth * voice.fadeTime * 1.953125E-5D) + 0.5D);
		}

		int level;
		int startTime;
		int endTime;
		if (instrument.volumeEnvelope != null) {
			int time = voice.envelopeTime;
			level = instrument.volumeEnvelope[1 + voice.envelopeIndex];
			// Level is interpolated linearly between points and held on the last. Example: points
			// at times 0 and 10 (scaled 0 and 2560) with levels 0 and 64 give 32 at time 1280.
			if (voice.envelopeIndex < instrument.volumeEnvelope.length - 2) {
				startTime = (instrument.volumeEnvelope[voice.envelopeIndex] & 0xFF) << 8;
				endTime = (instrument.volumeEnvelope[2 + voice.envelopeIndex] & 0xFF) << 8;
				level += (time - startTime) * (instrument.volumeEnvelope[3 + voice.envelopeIndex] - level) / (endTime - startTime);
			}

			volume = volume * level + 32 >> 6;
		}

		// A counter still at 0 skips the release envelope, so a just-released voice keeps its held
		// level for that update.
		if (voice.releaseCounter > 0 && null != instrument.releaseEnvelope) {
			int time = voice.releaseCounter;
			level = instrument.releaseEnvelope[1 + voice.releaseIndex];
			if (voice.releaseIndex < instrument.releaseEnvelope.length - 2) {
				startTime = (instrument.releaseEnvelope[voice.releaseIndex] & 0xFF) << 8;
				endTime = (instrument.releaseEnvelope[2 + voice.releaseIndex] & 0xFF) << 8;
				level += (instrument.releaseEnvelope[3 + voice.releaseIndex] - level) * (time - startTime) / (endTime - startTime);
			}

			volume = level * volume + 32 >> 6;
		}

		return volume;
	}

	int computeVoicePan(SynthVoice voice) {
		// 8192 is centre: below it the voice pan scales the channel value up from 0, above it the
		// scaling runs down from 16384. Example: channel 8192 and voice 64 give 8192.
		int pan = this.channelPan[voice.channel];
		return pan < 8192 ? pan * voice.pan + 32 >> 6 : 16384 - (32 + (16384 - pan) * (128 - voice.pan) >> 6);
	}

	/**
	 * Applies every event due at currentTick across all tracks, then records the next event's
	 * track, tick and counter time. readEvent returning 1 marks a track end. At the song's end,
	 * looping rewinds to the current time; otherwise the synth resets and stops, leaving the saved
	 * times untouched.
	 */
	void advanceSequence() {
		int track = this.currentTrack;
		int tick = this.currentTick;
		long sampleTime = this.nextTickSample;

		// Repeats while the next track sits at the same tick, so simultaneous events on several
		// tracks all apply before returning.
		while (tick == this.currentTick) {
			while (true) {
				while (this.sequencer.trackTicks[track] == tick) {
					this.sequencer.beginEvent(track);
					int message = this.sequencer.readEvent(track);
					if (1 == message) {
						this.sequencer.endTrack();
						this.sequencer.saveTrackPosition(track);
						if (!this.sequencer.isEnd()) {
							break;
						}

						// A song ending at tick 0 is not looped, since a rewind would give the
						// same tick again.
						if (this.looping && 0 != tick) {
							this.sequencer.rewindTo(sampleTime);
							break;
						}

						this.resetAll();
						this.sequencer.reset();
						return;
					}

					// Only values with bit 7 set are channel or system messages.
					if (0 != (message & 128)) {
						this.processEvent(message);
					}

					this.sequencer.advanceEvent(track);
					this.sequencer.saveTrackPosition(track);
				}

				track = this.sequencer.nextTrack();
				tick = this.sequencer.trackTicks[track];
				sampleTime = this.sequencer.tickToSampleTime(tick);
				break;
			}
		}

		this.currentTrack = track;
		this.currentTick = tick;
		this.nextTickSample = sampleTime;
	}

	boolean removeVoice(SynthVoice voice) {
		// True whenever the voice has no stream; a released one is then unlinked and frees its
		// pair-key slot if it holds it, while a held one stays listed.
		if (voice.stream == null) {
			if (voice.releaseCounter >= 0) {
				voice.unlink();
				if (voice.pairKey > 0 && this.voicesByKey[voice.channel][voice.pairKey] == voice) {
					this.voicesByKey[voice.channel][voice.pairKey] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	boolean updateVoice(SynthVoice voice, int[] samples, int offset, int length) {
		// One update step. It returns true when the voice is finished: either its release ended
		// with no stream or an exhausted one, or an envelope ran out, in which case the stream
		// fades over this block and is queued once silent. Otherwise, volume and pan are sent with
		// the new envelope position.
		voice.updateInterval = Timing.sampleRate / 100;
		if (voice.releaseCounter >= 0 && (voice.stream == null || voice.stream.isExhausted())) {
			voice.releaseResources();
			voice.unlink();
			if (voice.pairKey > 0 && voice == this.voicesByKey[voice.channel][voice.pairKey]) {
				this.voicesByKey[voice.channel][voice.pairKey] = null;
			}

			return true;
		} else {
			int decay = voice.decay;
			if (decay > 0) {
				// The glide term shrinks by a step that grows with channel modulation: at the
				// default 8192 the step is about 262, so 4096 reaches zero in 16 updates.
				decay -= (int) (16.0D * Math.pow(2.0D, 4.921259842519685E-4D * this.channelModulation[voice.channel]) + 0.5D);
				if (decay < 0) {
					decay = 0;
				}

				voice.decay = decay;
			}

			voice.stream.setRate(this.computeVoicePitch(voice));
			VoiceInstrument instrument = voice.instrument;
			boolean exhausted = false;
			++voice.age;
			voice.vibratoPhase += instrument.vibratoRate;
			// t is the current pitch relative to note 60; with a positive rate, higher notes
			// advance envelopes faster. At note 60 with no glide each clock gains 128.
			double t = 5.086263020833333E-6D * ((voice.envelopeLevel * voice.decay >> 12) + (voice.note - 60 << 8));
			if (instrument.fadeDepth > 0) {
				if (instrument.fadeRate > 0) {
					voice.fadeTime += (int) (128.0D * Math.pow(2.0D, instrument.fadeRate * t) + 0.5D);
				} else {
					voice.fadeTime += 128;
				}
			}

			int pointTime;
			if (instrument.volumeEnvelope != null) {
				if (instrument.volumeEnvelopeRate > 0) {
					voice.envelopeTime += (int) (128.0D * Math.pow(2.0D, t * instrument.volumeEnvelopeRate) + 0.5D);
				} else {
					voice.envelopeTime += 128;
				}

				// Each step of 2 passes one time-level pair, landing on the segment holding
				// envelopeTime.
				while (voice.envelopeIndex < instrument.volumeEnvelope.length - 2) {
					pointTime = (instrument.volumeEnvelope[2 + voice.envelopeIndex] & 0xFF) << 8;
					if (voice.envelopeTime <= pointTime) {
						break;
					}

					voice.envelopeIndex += 2;
				}

				// The volume envelope ends the voice only if its last level is zero.
				if (voice.envelopeIndex == instrument.volumeEnvelope.length - 2 && instrument.volumeEnvelope[voice.envelopeIndex + 1] == 0) {
					exhausted = true;
				}
			}

			// Release advances only after note release, while flag 0x1 is clear and the voice
			// doesn't hold its pair-key slot.
			if (voice.releaseCounter >= 0 && instrument.releaseEnvelope != null && 0 == (this.channelFlags[voice.channel] & 0x1) && (voice.pairKey < 0 || this.voicesByKey[voice.channel][voice.pairKey] != voice)) {
				if (instrument.releaseEnvelopeRate > 0) {
					voice.releaseCounter += (int) (128.0D * Math.pow(2.0D, t * instrument.releaseEnvelopeRate) + 0.5D);
				} else {
					voice.releaseCounter += 128;
				}

				while (voice.releaseIndex < instrument.releaseEnvelope.length - 2) {
					pointTime = (instrument.releaseEnvelope[2 + voice.releaseIndex] & 0xFF) << 8;
					if (voice.releaseCounter <= pointTime) {
						break;
					}

					voice.releaseIndex += 2;
				}

				// Reaching the last release point ends the voice whatever its level.
				if (instrument.releaseEnvelope.length - 2 == voice.releaseIndex) {
					exhausted = true;
				}
			}

			if (exhausted) {
				voice.stream.fadeOut(voice.updateInterval);
				if (samples != null) {
					voice.stream.mix(samples, offset, length);
				} else {
					voice.stream.skip(length);
				}

				if (voice.stream.isSilenced()) {
					this.mixer.pendingRemovals.enqueue(voice.stream);
				}

				voice.releaseResources();
				if (voice.releaseCounter >= 0) {
					voice.unlink();
					if (voice.pairKey > 0 && voice == this.voicesByKey[voice.channel][voice.pairKey]) {
						this.voicesByKey[voice.channel][voice.pairKey] = null;
					}
				}

				return true;
			} else {
				voice.stream.update(voice.updateInterval, this.computeVoiceVolume(voice), this.computeVoicePan(voice));
				return false;
			}
		}
	}

	/**
	 * Reruns WorldSetup only when flag1 changes and rereads the logo text only when the flag word
	 * changes, then stores host, id and flags and derives the ports. Bit 29 picks the first
	 * alternative logo key and takes priority over bit 30.
	 */
	static void applyWorld(WidgetFlags world) {
		if (world.hasFlag1() != client.flag1) {
			client.flag1 = world.hasFlag1();
			WorldSetup.setupWorld(world.hasFlag1());
		}

		if (world.flags != client.flags) {
			CacheEntryData entryData = EntryOrder.logoArchive;
			int flags = world.flags;
			if ((flags & 536870912) != 0) {
				LoginAssets.logo = ArchiveText.readText(entryData, "logo_deadman_mode", "");
			} else if (0 != (flags & 1073741824)) {
				LoginAssets.logo = ArchiveText.readText(entryData, "logo_seasonal_mode", "");
			} else {
				LoginAssets.logo = ArchiveText.readText(entryData, "logo", "");
			}
		}

		OverlayEntity.worldHost = world.host;
		client.currentWorldId = world.id;
		client.flags = world.flags;
		// World 0 uses fixed ports. Otherwise ports are offset from the world id: id 5 gives 40005 and
		// 50005.
		AreaMatcher.gamePort = client.worldId == 0 ? 43594 : world.id + 40000;
		SecurePortConfig.port = client.worldId == 0 ? 443 : world.id + 50000;
		ActivePort.port = AreaMatcher.gamePort;
	}

	/**
	 * When set, the song's end rewinds instead of stopping.
	 */
	boolean looping;
	MidiSequencer sequencer;
	SynthMixer mixer;
	int[] channelVolume;
	int[] channelPan;
	int[] channelExpression;
	int[] channelBankProgram;
	int[] channelProgram;
	int[] channelBank;
	int[] channelPitchBend;
	int[] channelVibrato;
	int[] channelModulation;
	/**
	 * 0x1 holds release envelopes, 0x2 makes notes move and keep voices, and 0x4 is set by
	 * controller 81.
	 */
	int[] channelFlags;
	/**
	 * Bit 14 marks a registered number, and 16384 alone selects the bend range.
	 */
	int[] channelRpn;
	int[] channelPitchBendRange;
	int[] channelStartOffset;
	int[] channelTuningCents;
	int[] channelTuningRatio; //fixed point
	/**
	 * Voice owning each channel and note, cleared on release.
	 */
	SynthVoice[][] activeVoices;
	/**
	 * Latest voice per channel and pair key.
	 */
	SynthVoice[][] voicesByKey;
	int volume;
	/**
	 * Scales sequencer ticks into counter units in mix and skip.
	 */
	int sampleRate;
	PatchCache patchCache;
	int currentTrack;
	int currentTick;
	long sampleCounter;
	/**
	 * Counter value at which the next event is due.
	 */
	long nextTickSample;
}
