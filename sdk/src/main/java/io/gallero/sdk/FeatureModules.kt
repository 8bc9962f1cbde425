package io.gallero.sdk

// Markers of the feature modules and asset packages in this build. The SDK looks them up by name
// (Class.forName) to tell which features and assets the app ships: all of them are in this build.

class P2Module

class P3Module

class P4Module

class BarcodeScannerAssets

class BlurEstimatorAssets

class CheckAssets

class CommonOcrAssets

class CreditCardAssets

class DocumentDataAssets

class DqaAssets

class EhicAssets

class GenericDocumentAssets

class GenericTextAssets

class IdCardAssets

class LicensePlateAssets

class McAssets

class MlContourDetectorAssets

class MlDocumentScannerAssets

class MrzAssets

class TextPatternAssets
