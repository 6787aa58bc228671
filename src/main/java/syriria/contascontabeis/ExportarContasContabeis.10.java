package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportarContasContabeis extends ExportarSyririaAbstrato
{

 private TipoBalancete tipoBalancete;
 private static double total_debito;
 private static double total_credito;
 private static List<Integer> entidadesIgnorar;
 private static Integer id_exercicio;
 private static DecimalFormat df = new DecimalFormat("##########.00");
  private static List<MovimentoMensal_> preencherSaldoAnterior(
  Connection c,
  Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior,
  List<MovimentoMensal_> entradas,
  Set<Integer> entidadesIgnorar,
  ExportarContasCorrentes corrente
  )
  {
   return preencherSaldoAnterior(c, mapaContasContabeisAnterior, entradas, null, entidadesIgnorar, corrente);
  }

  private static List<MovimentoMensal_> preencherSaldoAnterior(
  Connection c,
  Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior,
  List<MovimentoMensal_> entradas,
  Map<CodigoContabil_, MovimentoMensal_> mapaContabil,
  Set<Integer> entidadesIgnorar,
  ExportarContasCorrentes corrente)
  {
   List<MovimentoMensal_> saida = new ArrayList<MovimentoMensal_>();

   for (int i = 0; i < entradas.size(); i++)
   {
    MovimentoMensal_ mm = entradas.get(i);
    MovimentoMensal_ mm_ant = mapaContasContabeisAnterior.get(mm.getCodigoContabil());

    //Existe mesmo codigo contabil no mes anterior
    if (mm_ant != null)
    {
     mm = mm.clonar();
     boolean credito_inicial = mm_ant.getMovimentoContabil().getNatFinal().equals("C");

     // Credit balances are positive and debit balances negative. For example, a previous D 100.00
     // becomes -100.00, and credit 30 with debit 50 gives -120.00, which is stored as D 120.00.
     double saldo_inicial = mm_ant.getMovimentoContabil().getSaldoFinalDbl() * (credito_inicial ? 1 : -1);
     double saldo_final = saldo_inicial;

     saldo_final += (mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl());

     boolean credito_final = saldo_final >= 0;
     if (!credito_final)
      saldo_final *= -1;

     mm.getMovimentoContabil().setNatInicial(mm_ant.getMovimentoContabil().getNatFinal());
     // DecimalFormat uses the default locale and may write a comma as the decimal separator, so it
     // is swapped for a dot before Double.valueOf parses it. For example, "1234,50" becomes
     // 1234.5.
     mm.getMovimentoContabil().setSaldoInicial(Double.valueOf(df.format(Double.valueOf(mm_ant.getMovimentoContabil().getSaldoFinal())).replaceAll(",", ".")).doubleValue());
     mm.getMovimentoContabil().setNatFinal((credito_final ? "C" : "D"));
     mm.getMovimentoContabil().setSaldoFinal(Double.valueOf(df.format(saldo_final).replaceAll(",", ".")).doubleValue());

     // Matched codes are removed so that, after this loop, the map holds only accounts with no
     // entry this month, and the loop below carries those forward.
     mapaContasContabeisAnterior.remove(mm.getCodigoContabil());
     // The list slot now holds the object returned by clonar, which carries the recalculated
     // balances.
     entradas.set(i, mm);
    }
    else
    {
     String natureza_inicial = null;

     try
     {
      String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil()) + " and NIVEL = 6";
      ResultSet rs = c.createStatement().executeQuery(sql);
      if (rs.next())
       natureza_inicial = mm.getMovimentoContabil().getNatInicial();
      else
       System.out.println("Conta não encontrada ao buscar natureza: " + mm.getCodigoContabil().getContaContabil());
      if (natureza_inicial == null)
       if (rs.next())
        natureza_inicial = rs.getString(1);
       else
        natureza_inicial = mm.getMovimentoContabil().getNatInicial();

      rs.getStatement().close();
     }
     catch (Exception ex)
     {
      natureza_inicial = mm.getMovimentoContabil().getNatInicial();
      ex.printStackTrace();
     }
     double saldo_inicial = mm.getMovimentoContabil().getSaldoInicialDbl();
     double saldo_final = saldo_inicial;

     // Natureza credora soma creditos, devedora soma debitos
     if (natureza_inicial.equals("C"))
     {
      saldo_final += (mm.getMovimentoContabil().getMovimentoCreditoDbl()
        - mm.getMovimentoContabil().getMovimentoDebitoDbl());
     }
     else
     {
      saldo_final += (mm.getMovimentoContabil().getMovimentoDebitoDbl()
        - mm.getMovimentoContabil().getMovimentoCreditoDbl());

     }


     boolean credito_final = saldo_final >= 0;
     if (!credito_final)
      saldo_final *= -1;

     mm.getMovimentoContabil().setNatInicial(natureza_inicial);
     mm.getMovimentoContabil().setSaldoInicial(saldo_inicial);
     // A negative result flips the nature. For example, initial C 50 with debit 80 gives -30,
     // stored as D 30.
     mm.getMovimentoContabil().setNatFinal((credito_final ? natureza_inicial : (natureza_inicial.equals("C") ? "D" : "C")));
     mm.getMovimentoContabil().setSaldoFinal(saldo_final);
    }
   }

   //percorre o mapa de similar ao anterior
   Map<String, Boolean> mapaTransferencia = new HashMap<String, Boolean>();
   // Accounts from the previous month that are absent this month are carried into the month with
   // zero movement. They are appended to entradas, and only these appear in the returned list.
   for (MovimentoMensal_ mm : mapaContasContabeisAnterior.values())
   {
    // This requires a code of at least 7 characters; shorter codes make substring throw.
    String strCodTransf = mm.getCodigoContabil().getContaContabil().substring(0, 7);
    boolean contaTransferencia = strCodTransf.equals("1931102") || strCodTransf.equals("2931103");
    boolean transferirSaldoNulo = false;

    if (contaTransferencia)
    {
     // The first carried account of a transfer prefix marks the prefix, so later accounts with
     // that prefix are carried even when their final balance is zero.
     Boolean b = mapaTransferencia.get(strCodTransf);
     if (b == null)
      transferirSaldoNulo = false;
     else
      transferirSaldoNulo = b;
    }

    MovimentoContabil_ mc = mm.getMovimentoContabil();
    // These are exact double comparisons, so any nonzero residue counts as movement.
    boolean todosZero = mc.getSaldoInicialDbl() == 0 && mc.getSaldoFinalDbl() == 0 && mc.getMovimentoCreditoDbl() == 0 && mc.getMovimentoDebitoDbl() == 0;

    /*
    * Não transferencia se o saldo for nulo no mes anterior
    * Para as contas de transferencia, transferir
    * Para as demais transferir, mas se todos zerados, não transferir se nao foi transferido em outro mes
    */
    if (mc.getSaldoFinalDbl() == 0
      && !transferirSaldoNulo
      && !todosZero
      )
    {
    }
    else
    {
     //Se não é conta de transferencia e é tudo zero, então só adicione os zerados se houve movimento em outro mes
     // Usando corrente como indicador
     if (!contaTransferencia
       && todosZero
       && corrente != null && !corrente.isCodigoContabilExportado(mm.getCodigoContabil()))
     {

     }
     else
     {
      if (contaTransferencia)
      {
       if (!mapaTransferencia.containsKey(strCodTransf))
        mapaTransferencia.put(strCodTransf, true);
      }

      //Verificamos e consertamos algum problema de arredondamento.....
      mc.setSaldoInicial(Double.valueOf(df.format(Double.valueOf(mc.getSaldoFinal())).replaceAll(",", ".")).doubleValue());
      // The new month opens at the previous closing balance and nature.
      mc.setNatInicial(mc.getNatFinal());
      mc.setMovimentoCredito(0.0);
      mc.setMovimentoDebito(0.0);

      entradas.add(mm);
      saida.add(mm);
      if (mapaContabil != null)
       mapaContabil.put(mm.getCodigoContabil(), mm);
     }
    }
   }

   return saida;
  }

  private static void exportarNiveis(Connection transacao,
  List<MovimentoMensal_> saida, LogInterface log,
  TipoBalancete tipoBalancete,
  BalanceteContabilGeral_[] balanceteAconsolidar,
  Conjunto orgaos, int mes,
  Map mapaAnterior,
  ExportarContasCorrentes corrente,
  String str_progresso, String subver) throws SQLException
 {
  String sql;
  ResultSet qry_plano_contas;

  // These totals are static and shared across calls, so they are reset before each export.
  total_debito = 0;
  total_credito = 0;
  Map<String, MovimentoMensal_> mapaExportados = new HashMap<String, MovimentoMensal_>();

  // Sem balancete a consolidar, exporta primeiro sem orgao definido
  if ((tipoBalancete == TipoBalancete.consolidado || tipoBalancete == TipoBalancete.conjunto) && balanceteAconsolidar == null)
  {
   sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and NIVEL = 0\norder by ID_PLANO";
   qry_plano_contas = transacao.createStatement().executeQuery(sql);
   while (qry_plano_contas.next())
   {
    exportarRecursivo(qry_plano_contas.getInt(1), saida,
    0, null,
    0, log, transacao, mapaAnterior,
    mes, corrente, str_progresso,
    mapaExportados, subver);
   }
   qry_plano_contas.getStatement().close();
   // Clearing the map makes each pass start with an empty set of exported accounts.
   mapaExportados.clear();
  }

  // The string form of orgaos is inserted directly and must form a valid SQL IN list.
  sql = "select ID_ORGAO, ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO in " + orgaos;
  ResultSet qryPlano = transacao.createStatement().executeQuery(sql);
  while (qryPlano.next())
  {
   sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and NIVEL = 0\norder by ID_PLANO";
   qry_plano_contas = transacao.createStatement().executeQuery(sql);
   while (qry_plano_contas.next())
   {
    exportarRecursivo(qry_plano_contas.getInt(1), saida,
    0, qryPlano.getString(1),
    qryPlano.getInt(2), log, transacao, mapaAnterior,
    mes, corrente, str_progresso,
    mapaExportados, subver);
   }
   qry_plano_contas.getStatement().close();
   mapaExportados.clear();
  }

  // Adding 0.005 and then truncating to 2 decimals rounds half up for positive values. For
  // example, 10.235 becomes 10.24 and 10.234 becomes 10.23. A mismatch only logs a warning and the
  // export continues.
  if (Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(total_debito))+0.005, 2) !=
  Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat((total_credito)))+0.005, 2))
  {
   double diferenca = Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(total_debito))+0.005, 2)
    - Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(total_credito))+0.005, 2);
   log.addLogItem("Crédito e Débito", "O total de movimentos de débito deve ser igual" +
   " ao total de movimentos de crédito.  Diferença " + diferenca, TipoItemLog.Atencao);
  }

  System.out.println(" Total débito: " + Util.parseSqlToBrFloat(total_debito));
  System.out.println("Total crédito: " + Util.parseSqlToBrFloat(total_credito));
 }

  @Override
  public boolean suportaValidar()
 {
  return true;
 }

  @Override
  public boolean suportaRelatorio()
 {
  return true;
 }

  @Override
  public boolean suportaMes()
 {
  return true;
 }

 @Override
 public String getDescricao()
 {
  String extra = null;
  // For enum values without a case, extra stays null and the text ends in "null".
  switch (tipoBalancete)
  {
   case conjunto:
    extra = "conjunto (ver. 2012A)";
    break;
   case consolidado:
    extra = "consolidado (ver. 2012A)";
    break;
   case isolado:
    extra = "isolado (ver. 2012A)";
    break;
   default:
    break;
  }
  return "Contas contábeis " + extra;
 }

 //Funcao recursivamente acumula valores
  private static void acumularSaldosRecursivo(Acesso acesso, Map<CodigoContabil_, MovimentoMensal_> mapaPai, CodigoContabil_ cc, MovimentoContabil_ mc, List<MovimentoMensal_> saida, ArrayList<CodigoContabil_> codigosContabeisRever)
 {

  // The walk climbs one parent level per call and stops when getPrimeiroPai returns null. Each
  // parent created on the way is added to both saida and codigosContabeisRever.
  String cod_pai = getPrimeiroPai(acesso, cc.getContaContabil());
  if (cod_pai != null)
  {
   MovimentoMensal_ mmPai;
   CodigoContabil_ ccPai = new CodigoContabil_();
   ccPai.setContaContabil(cod_pai);
   ccPai.setEntidadeCtb(cc.getEntidadeCtb());

   mmPai = mapaPai.get(ccPai);
   if (mmPai == null)
   {
    mmPai = new MovimentoMensal_();
    mapaPai.put(ccPai, mmPai);

    mmPai.getMovimentoContabil().setNatInicial(mc.getNatInicial());

    mmPai.setCodigoContabil(ccPai);
    saida.add(mmPai);
    codigosContabeisRever.add(ccPai);

    MovimentoContabil_.acumular(mmPai.getMovimentoContabil(), mc);
   }
   acumularSaldosRecursivo(acesso, mapaPai, mmPai.getCodigoContabil(), mc, saida, codigosContabeisRever);
  }
 }

 // Movimento (credito - debito) do razao da conta no mes, para o orgao da entidade
  private static double getValorRazaoMes(Connection transacao, int entidade, String planoConta, int mes)
 {
  double out = 0.0;
  // Only the first órgão found for the tribunal is used. If none is found, the method returns 0.
  String sql = "select distinct ID_ORGAO \nfrom CONTABIL_ORGAO \nwhere ID_TRIBUNAL = " + entidade;
  try
  {
   ResultSet qry = transacao.createStatement().executeQuery(sql);
   String orgao = "";
   if (qry.next())
    orgao = qry.getString(1);

   if (!orgao.trim().equals(""))
   {
    // This uses Global.exercicio rather than id_exercicio and reads only the first row.
    sql = "SELECT (VL_CREDITO-cr.VL_DEBITO)\nFROM CONTABIL_RAZAO cr\nINNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cr.ID_REGPLANO\nWHERE cr.ID_EXERCICIO = "
      + Global.exercicio + " \nAND cr.ID_ORGAO = " + Util.quotarStr(orgao) + "\nAND cr.MES = " + mes
      + " \nAND pc.ID_PLANO = " + Util.quotarStr(planoConta);
    qry = transacao.createStatement().executeQuery(sql);
    if (qry.next())
     out = qry.getDouble(1);
   }
   qry.close();
  }
  catch (SQLException ex)
  {
   // SQL errors are logged and the method returns 0.
   Logger.getLogger(ExportarContasContabeis.class.getName()).log(Level.SEVERE, null, ex);
  }
  return out;
 }
}
