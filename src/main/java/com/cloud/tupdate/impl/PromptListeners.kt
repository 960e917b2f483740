package com.cloud.tupdate.impl

/** The prompts' click handlers under the names the dialog helper's listeners give them. */
typealias UpdatePrompterShowUpdatePromptListener = `UpdatePrompter$showUpdatePrompt$1`
typealias UpdatePrompterShowScorePromptListener = `UpdatePrompter$showScorePrompt$1`
typealias ScorePromptListener = `UpdatePrompter$showScorePrompt$1`
