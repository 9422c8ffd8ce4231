/*
 * Builds and caches lookup-table objects for sensor types: three thermistors, a light sensor and
 * an RTD as ResistanceTemperature, and nine thermocouples plus five cold variants as
 * MillivoltTemperature. Each public getter calls its private create method. That method asks the
 * matching is method and constructs the object only while its field is still null, so the first
 * call builds the table and later calls return that same instance. Resistance tables are built
 * from a FileConstants constant and two flags; thermocouple tables also receive the stored setup
 * block. An IOException during construction is printed at both the create and the getter level and
 * then rethrown, leaving the field null so a later call tries again.
 */
package DataTables;

import TorviVia.FileConstants;

import java.io.IOException;

/**
 * This class instantiates and holds the instances of various Data Tables/Interpolation
 * tables for instruments such as RTD.
 * 
 */

public class DataTableManager implements FileConstants
{
  /**
   * Setup block passed in by the constructor; every thermocouple table created here is handed this
   * same array, and getHalfChannel reads bytes 1452 and 1453 from it.
   */
  private byte[] setupBlock;
  /**
   * Each table field below stays null until its getter first succeeds; the matching is method
   * treats null as not yet built, and nothing in this class sets a field back to null.
   */
  private ResistanceTemperature aThermistor;
  private ResistanceTemperature bThermistor;
  private ResistanceTemperature cThermistor;
  private ResistanceTemperature lightSense;
  private ResistanceTemperature rTD;
  /**
   * Thermocouple tables built with false as the last constructor argument, unlike the cold fields
   * below, which pass true.
   */
  private MillivoltTemperature bThermocouple;
  private MillivoltTemperature cThermocouple;
  private MillivoltTemperature eThermocouple;
  private MillivoltTemperature jThermocouple;
  private MillivoltTemperature kThermocouple;
  private MillivoltTemperature nThermocouple;
  private MillivoltTemperature rThermocouple;
  private MillivoltTemperature sThermocouple;
  private MillivoltTemperature tThermocouple;
  /**
   * Cold variants exist only for E, J, K, N and T; their constructors receive true as the last
   * argument.
   */
  private MillivoltTemperature e_Cold_Thermocouple;
  private MillivoltTemperature j_Cold_Thermocouple;
  private MillivoltTemperature k_Cold_Thermocouple;
  private MillivoltTemperature n_Cold_Thermocouple;
  private MillivoltTemperature t_Cold_Thermocouple;
  private boolean halfRange = false;
  private boolean cold = false;
  
  /**
   * No table is built here; the array is only stored, and nothing checks it for null or length at
   * this point.
   */
  public DataTableManager(byte[] setupBlock)
  {
    this.setupBlock = setupBlock;
  }
  
  /**
   * The first call constructs the thermistor A table and later calls return the cached object. If
   * construction throws an IOException, the message below is printed after the one from
   * createThermistorA, so one failure yields two messages and two stack traces of the same
   * exception.
   */
  public ResistanceTemperature get_A_Thermistor() throws Exception
  {
    try
    {
      createThermistorA();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating Thermistor A.");
      e.printStackTrace();
      // Rethrowing the original exception keeps its type and stack for the caller; only
      // IOException is logged here, and other exceptions from the create step pass through
      // unlogged.
      throw e;
    }
    // Non-null whenever no exception was thrown, because createThermistorA either found an
    // existing table or just assigned one.
    return aThermistor;
  }
  
  /**
   * Same lazy pattern as get_A_Thermistor; the thermistor getters differ only in field, create
   * method and message text.
   */
  public ResistanceTemperature get_B_Thermistor() throws Exception
  {
    try
    {
      createThermistorB();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating Thermistor B.");
      e.printStackTrace();
      throw e;
    }
    return bThermistor;
  }
  
  public ResistanceTemperature get_C_Thermistor() throws Exception
  {
    try
    {
      createThermistorC();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating Thermistor C.");
      e.printStackTrace();
      throw e;
    }
    return cThermistor;
  }
  
  /**
   * The light sensor table is built by the same ResistanceTemperature class as the thermistors,
   * but with a different flag pair.
   */
  public ResistanceTemperature get_LightSensor() throws Exception
  {
    try
    {
      createLightSensor();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating Light Sensor.");
      e.printStackTrace();
      throw e;
    }
    return lightSense;
  }
  
  /**
   * For the RTD, the create step passes false as the second argument and true as the third, the
   * reverse of the light sensor.
   */
  public ResistanceTemperature get_RTD() throws Exception
  {
    try
    {
      createRTD();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating RTD.");
      e.printStackTrace();
      throw e;
    }
    return rTD;
  }
  
  /**
   * Thermocouple getters follow the same pattern, but their create methods also print an
   * Instantiating line to standard output. That line appears each time construction is attempted:
   * on the first call and after any failed one.
   */
  public MillivoltTemperature get_B_thermocouple() throws Exception
  {
    try
    {
      create_B_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating B Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return bThermocouple;
  }
  
  public MillivoltTemperature get_C_thermocouple() throws Exception
  {
    try
    {
      create_C_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating C Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return cThermocouple;
  }
  
  public MillivoltTemperature get_E_thermocouple() throws Exception
  {
    try
    {
      create_E_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating E Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return eThermocouple;
  }
  
  public MillivoltTemperature get_J_thermocouple() throws Exception
  {
    try
    {
      create_J_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating J Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return jThermocouple;
  }
  
  public MillivoltTemperature get_K_thermocouple() throws Exception
  {
    try
    {
      create_K_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating K Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return kThermocouple;
  }
  
  public MillivoltTemperature get_N_thermocouple() throws Exception
  {
    try
    {
      create_N_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating N Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return nThermocouple;
  }
  
  public MillivoltTemperature get_R_thermocouple() throws Exception
  {
    try
    {
      create_R_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating R Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return rThermocouple;
  }
  
  public MillivoltTemperature get_S_thermocouple() throws Exception
  {
    try
    {
      create_S_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating S Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return sThermocouple;
  }
  
  public MillivoltTemperature get_T_thermocouple() throws Exception
  {
    try
    {
      create_T_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating T Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return tThermocouple;
  }
  
  /**
   * Cold getters follow the same flow; only the last constructor argument differs from the
   * ordinary thermocouple tables.
   */
  public MillivoltTemperature get_E_Cold_thermocouple() throws Exception
  {
    try
    {
      create_E_Cold_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating E Cold Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return e_Cold_Thermocouple;
  }
  
  public MillivoltTemperature get_J_Cold_thermocouple() throws Exception
  {
    try
    {
      create_J_Cold_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating J Cold Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return j_Cold_Thermocouple;
  }
  
  public MillivoltTemperature get_K_Cold_thermocouple() throws Exception
  {
    try
    {
      create_K_Cold_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating K Cold Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return k_Cold_Thermocouple;
  }

  public MillivoltTemperature get_N_Cold_thermocouple() throws Exception
  {
    try
    {
      create_N_Cold_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating N Cold Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return n_Cold_Thermocouple;
  }

  public MillivoltTemperature get_T_Cold_thermocouple() throws Exception
  {
    try
    {
      create_T_Cold_thermocouple();
    }
    catch (IOException e)
    {
      System.err.println("Exception in creating T Cold Thermocouple.");
      e.printStackTrace();
      throw e;
    }
    return t_Cold_Thermocouple;
  }
  
  /**
   * The is check keeps a second call from replacing the cached table, so callers holding an
   * earlier reference and new callers share one object.
   */
  private void createThermistorA() throws Exception
  {
      if (!isThermistorA())
      {
        try
        {
          // thermistorA is a constant inherited from FileConstants; all three thermistors pass
          // true for both flags.
          aThermistor = new ResistanceTemperature(thermistorA, true, true);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating Thermistor A.");
          e.printStackTrace();
          // The field is not assigned when the constructor throws, so it stays null and the next
          // getter call repeats the attempt.
          throw e;
        }
      }
  }
  
  private void createThermistorB() throws Exception
  {
      if (!isThermistorB())
      {
        try
        {
          bThermistor = new ResistanceTemperature(thermistorB, true, true);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating Thermistor B.");
          e.printStackTrace();
          throw e;
        }
      }
  }
  
  private void createThermistorC() throws Exception
  {
      if (!isThermistorC())
      {
        try
        {
          cThermistor = new ResistanceTemperature(thermistorC, true, true);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating Thermistor C.");
          e.printStackTrace();
          throw e;
        }
      }
  }
  
  private void createLightSensor() throws Exception
  {
      if (!isLightSensor())
      {
        try
        {
          // The light sensor passes true then false; it is the only resistance table with false as
          // the last argument.
          lightSense = new ResistanceTemperature(lightSensor, true, false);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating Light Sensor.");
          e.printStackTrace();
          throw e;
        }
      }
  }
  
  private void createRTD() throws Exception
  {
      if (!isRTD())
      {
        try
        {
          // The RTD is the only resistance table constructed with false as the second argument.
          rTD = new ResistanceTemperature(rtd, false, true);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating RTD.");
          e.printStackTrace();
          throw e;
        }
      }
  }
  
  /**
   * Thermocouple create methods add a standard output trace before the same null-guarded
   * construction used for the resistance tables.
   */
  private void create_B_thermocouple() throws Exception
  {
      if (!isBthermocouple()) {
        try
        {
          // Printed before construction, so it appears even when the constructor then throws.
          System.out.println("Instantiating B thermocouple.");
          // Bthermocouple comes from FileConstants; the setup block is passed along with false, as
          // for every non-cold thermocouple.
          bThermocouple = new MillivoltTemperature(Bthermocouple, setupBlock, false);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating B Thermocouple.");
          e.printStackTrace();
          throw e;
        }
      }
  }

  private void create_C_thermocouple() throws Exception
  {
      if (!isCthermocouple()) {
        try
        {
          System.out.println("Instantiating C thermocouple.");
          cThermocouple = new MillivoltTemperature(Cthermocouple, setupBlock, false);
        }
        catch (IOException e)
        {
          System.err.println("Exception in instantiating C Thermocouple.");
          e.printStackTrace();
          throw e;
        }
      }
  }

  private void create_E_thermocouple() throws Exception
  {
    if (!isEthermocouple()) {
      try {
        System.out.println("Instantiating E thermocouple.");
        eThermocouple = new MillivoltTemperature(Ethermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating E Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_J_thermocouple() throws Exception
  {
    if (!isJthermocouple()) {
      try {
        System.out.println("Instantiating J thermocouple.");
        jThermocouple = new MillivoltTemperature(Jthermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating J Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_K_thermocouple() throws Exception
  {
    if (!isKthermocouple()) {
      try {
        System.out.println("Instantiating K thermocouple.");
        kThermocouple = new MillivoltTemperature(Kthermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating K Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_N_thermocouple() throws Exception
  {
    if (!isNthermocouple()) {
      try {
        System.out.println("Instantiating N thermocouple.");
        nThermocouple = new MillivoltTemperature(Nthermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating N Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_R_thermocouple() throws Exception
  {
    if (!isRthermocouple()) {
      try {
        System.out.println("Instantiating R thermocouple.");
        rThermocouple = new MillivoltTemperature(Rthermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating R Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_S_thermocouple() throws Exception
  {
    if (!isSthermocouple()) {
      try {
        System.out.println("Instantiating S thermocouple.");
        sThermocouple = new MillivoltTemperature(Sthermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating S Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_T_thermocouple() throws Exception
  {
    if (!isTthermocouple()) {
      try {
        System.out.println("Instantiating T thermocouple.");
        tThermocouple = new MillivoltTemperature(Tthermocouple, setupBlock,
            false);
      }
      catch (IOException e) {
        System.err.println("Exception in instantiating T Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_E_Cold_thermocouple() throws Exception
  {
    if (!isE_Cold_thermocouple()) {
      try {
        System.out.println("Instantiating E Cold thermocouple.");
        // Passing true here is what separates the cold tables from the ordinary ones, which pass
        // false with the same setup block.
        e_Cold_Thermocouple = new MillivoltTemperature(E_Cold_thermocouple,
            setupBlock, true);
      }
      catch (IOException e) {
        System.err
            .println("Exception in instantiating E cold Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_J_Cold_thermocouple() throws Exception
  {
    if (!isJ_Cold_thermocouple()) {
      try {
        System.out.println("Instantiating J Cold thermocouple.");
        j_Cold_Thermocouple = new MillivoltTemperature(J_Cold_thermocouple,
            setupBlock, true);
      }
      catch (IOException e) {
        System.err
            .println("Exception in instantiating J cold Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_K_Cold_thermocouple() throws Exception
  {
    if (!isK_Cold_thermocouple()) {
      try {
        System.out.println("Instantiating K Cold thermocouple.");
        k_Cold_Thermocouple = new MillivoltTemperature(K_Cold_thermocouple,
            setupBlock, true);
      }
      catch (IOException e) {
        System.err
            .println("Exception in instantiating K cold Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_N_Cold_thermocouple() throws Exception
  {
    if (!isN_Cold_thermocouple()) {
      try {
        System.out.println("Instantiating N Cold thermocouple.");
        n_Cold_Thermocouple = new MillivoltTemperature(N_Cold_thermocouple,
            setupBlock, true);
      }
      catch (IOException e) {
        System.err
            .println("Exception in instantiating N cold Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void create_T_Cold_thermocouple() throws Exception
  {
    if (!isT_Cold_thermocouple()) {
      try {
        System.out.println("Instantiating T Cold thermocouple.");
        t_Cold_Thermocouple = new MillivoltTemperature(T_Cold_thermocouple,
            setupBlock, true);
      }
      catch (IOException e) {
        System.err
            .println("Exception in instantiating T cold Thermocouple.");
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * Presence test used by createThermistorA; a table counts as built once the field holds any
   * object.
   */
  private boolean isThermistorA()
  {
    if (aThermistor != null) {
      return true;
    }
    return false;
  }

  private boolean isThermistorB()
  {
    if (bThermistor != null) {
      return true;
    }
    return false;
  }

  private boolean isThermistorC()
  {
    if (cThermistor != null) {
      return true;
    }
    return false;
  }

  private boolean isLightSensor()
  {
    if (lightSense != null) {
      return true;
    }
    return false;
  }

  private boolean isRTD()
  {
    if (rTD != null) {
      return true;
    }
    return false;
  }

  /**
   * As with the thermistor checks, a non-null field alone means built; nothing records a failed
   * attempt, so failures are simply retried.
   */
  private boolean isBthermocouple()
  {
    if (bThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isCthermocouple()
  {
    if (cThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isEthermocouple()
  {
    if (eThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isJthermocouple()
  {
    if (jThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isKthermocouple()
  {
    if (kThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isNthermocouple()
  {
    if (nThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isRthermocouple()
  {
    if (rThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isSthermocouple()
  {
    if (sThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isTthermocouple()
  {
    if (tThermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isE_Cold_thermocouple()
  {
    if (e_Cold_Thermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isJ_Cold_thermocouple()
  {
    if (j_Cold_Thermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isK_Cold_thermocouple()
  {
    if (k_Cold_Thermocouple != null) {
      return true;
    }
    return false;
  }

  private boolean isN_Cold_thermocouple()
  {
    if (n_Cold_Thermocouple != null) {
      return true;
    }
    return false;
  }

  /**
   * Last of the presence checks. Each is method reads only its own field, so the tables are
   * independent and one failing construction does not block the others.
   */
  private boolean isT_Cold_thermocouple()
  {
    if (t_Cold_Thermocouple != null) {
      return true;
    }
    return false;
  }
  
  // Little-endian 16-bit value from setup block bytes 1452 (low) and 1453 (high).
  private int getHalfChannel()
  {
    // Each byte is masked with 0xFF before the char cast, so a negative byte such as -1 becomes
    // 255 instead of sign-extending to 65535. The block must hold at least 1454 bytes, or the
    // indexing throws ArrayIndexOutOfBoundsException.
    char char1 = (char)(setupBlock[1453] & 0xFF);
    char char2 = (char)(setupBlock[1452] & 0xFF);
    // Example: byte 1453 = 0x12 and byte 1452 = 0x34 give 18 * 256 + 52 = 4660 (0x1234); the
    // result always lies between 0 and 65535.
    return char1 * 256 + char2;
  }
  
}
