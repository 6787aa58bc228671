/*
 * Lets the user pick a stock location and an entry date, lists that day's stock receipts whose
 * movement is not flagged as liquidated and whose purchase order still has enough balance, and
 * turns the ticked rows into accounting liquidations. The constructor builds the widgets, the
 * nine-column grid and the stock combo, then calls preencherTabela, which refills the grid and the
 * parallel lstIdPrazo list whenever Filtrar is pressed or a liquidation run ends. liquidar reads
 * each ticked row back from the grid model, finds the order's main empenho, checks balance, due
 * date and document, may insert a sub-empenho, inserts a CONTABIL_LIQUIDACAO row and flags the
 * stock movement. It works on one shared transaction and commits after each row that passes every
 * check. The other private methods are the lookups it calls for balances, numbering, due dates,
 * history text and the application account, while the link labels open listing and printing
 * dialogs or mark records as printed.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.empenho.DlgEmissaoSubOrcamentario;
import contabil.empenho.DlgEmissaoSubResto;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel keeps its state in the grid model and lstIdPrazo: preencherTabela writes both in step,
 * and liquidar later reads row i of each, so the two must always be filled and cleared together.
 */
public class LiquidacaoEstoque extends HotkeyPanel
{

  /**
   * Database gateway for the whole panel: the quick lookups go through getVector, and
   * novaTransacao or novaConexao supply the connections used for the reads and writes.
   */
  private Acesso acesso;
  /**
   * Grid model with nine columns in this order: ticked flag, date, document, supplier name, O.F.,
   * O.F. year, term text, total value as formatted text, and movement id; liquidar reads them back
   * by these indexes.
   */
  private EddyTableModel eddyModel;
  private ArrayList chaveOF = new ArrayList();
  /**
   * Run by fechar after the panel has been removed, so the caller can react to the panel closing.
   */
  private Callback callback;
  /**
   * A new dialog is built at the start of every liquidar call and disposed when that call ends.
   */
  private DlgProgresso progress;
  /**
   * Holds the ID_PRAZO of each grid row at the same index, or null when the order's RCMS has no
   * term; calcularVencimento gets lstIdPrazo.get(i) for grid row i.
   */
  private ArrayList<Integer> lstIdPrazo = new ArrayList<Integer>();
  /**
   * liquidar resets this to an empty string before each liquidation, may show the modal
   * DlgPatrimonio, and then stores whatever value it holds in ID_PATRIMONIO; because it is static,
   * every instance shares it.
   */
  public static String id_patrimonio = "";

  protected void fechar()
  {
    // Each step runs only if its target exists, so closing a panel that was never added, or that
    // has no callback, does not throw.
    if (getParent() != null)
    {
      getParent().remove(this);
    }
    if (callback != null)
    {
      callback.acao();
    }
  }

  /**
   * Creates new form LiquidacaoEstoque
   *
   * @param acesso
   * @param callback
   */
  public LiquidacaoEstoque(Acesso acesso, Callback callback)
  {
    // initComponents must run first because the later steps use tblPrincipal, txtEstoque and
    // txtData; the first preencherTabela call returns early unless both a stock and a date are
    // already set.
    initComponents();
    this.acesso = acesso;
    this.callback = callback;
    iniciarTabelaPrincipal();

    preencherEstoque();
    try
    {
      preencherTabela();
    }
    catch (SQLException ex)
    {
      Logger.getLogger(LiquidacaoEstoque.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  /**
   * Editor for the ticked column; iniciarTabelaPrincipal installs it so a click toggles the
   * Boolean value that liquidar reads.
   */
  private final JCheckBox chkLiquida = new JCheckBox();

  /**
   * Builds the grid model, sets the renderers and widths, installs the checkbox editor and hides
   * the movement-id column.
   */
  private void iniciarTabelaPrincipal()
  {
    eddyModel = new EddyTableModel();

    EddyTableModel.Column c = new EddyTableModel.Column();
    c.setColumn("Liquidou");
    c.setAlign(SwingConstants.CENTER);
    c.setDataType(Types.BOOLEAN);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Data");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.DATE);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Documento");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.VARCHAR);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Fornecedor");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.INTEGER);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("O.F.");
    c.setAlign(SwingConstants.CENTER);
    c.setDataType(Types.INTEGER);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Ano");
    c.setAlign(SwingConstants.CENTER);
    c.setDataType(Types.INTEGER);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Prazo");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.VARCHAR);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Valor total");
    c.setAlign(SwingConstants.RIGHT);
    c.setDataType(Types.NUMERIC);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("");
    c.setAlign(SwingConstants.CENTER);
    c.setDataType(Types.INTEGER);
    eddyModel.addColumn(c);

    // Replaces the empty placeholder model that initComponents put on the table.
    tblPrincipal.setModel(eddyModel);
    tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    // One width per model column, index for index; the trailing 0 belongs to the movement-id
    // column, which is removed from view just below.
    int[] tamanhoColunas = new int[] {50, 75, 80, 380, 75, 60, 75, 100, 0};
    for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++)
    {
      if (i == 0)
      {
        // The Boolean renderer makes column 0 show a checkbox instead of the text true or false.
        tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
      }
      else
      {
        tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
      }
      tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
    }
    tblPrincipal.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(chkLiquida));
    // JTable.removeColumn hides the column only in the view; the model keeps column 8, so liquidar
    // can still read the movement id with eddyModel.getValueAt(i, 8). It runs after the loop so
    // the loop index matches the model order.
    tblPrincipal.removeColumn(tblPrincipal.getColumnModel().getColumn(8));

    // Called while the model still has no rows, so this call changes nothing; preencherTabela
    // marks each cell editable as it adds the row.
    aposPreencherGrid();
  }

  /**
   * Makes the ticked cell of every current row editable; rows start as not editable in the model.
   */
  private void aposPreencherGrid()
  {
    for (int i = 0; i < eddyModel.getRowCount(); i++)
    {
      eddyModel.getCellAt(i, 0).setEditable(true);
    }

  }

  /**
   * Fills the stock combo with the stocks of the current órgão, preceded by a blank entry that
   * btnFiltrarActionPerformed treats as "nothing selected".
   */
  private void preencherEstoque()
  {
    String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    Vector vct = acesso.getVector(sql);
    // This blank entry stays at index 0; btnFiltrarActionPerformed checks index 0 and
    // preencherTabela checks its empty id.
    txtEstoque.addItem(new CampoValor(null, ""));
    for (int i = 0; i < vct.size(); i++)
    {
      Object[] lin = (Object[]) vct.get(i);
      // The label pads the id to three digits, so ID 7 with name X reads "007 - X", while the id
      // is kept as plain text for the later queries.
      CampoValor cv = new CampoValor(Util.formatar("000", Util.extrairInteiro(lin[0])) + " - " + Util.extrairStr(lin[1]), Util.extrairStr(lin[0]));
      txtEstoque.addItem(cv);
    }
  }

  /**
   * Clears the grid and the term list, then, if a stock and a date are set, lists that stock's
   * entry movements of that date that are not flagged as liquidated and whose order balance covers
   * the entry total.
   */
  private void preencherTabela() throws SQLException
  {
    Connection c = null;
    chaveOF.clear();
    eddyModel.clearRows(false);
    lstIdPrazo.clear();
    // The selected item must be a CampoValor, as every item added by preencherEstoque is.
    final String id_estoque = ((CampoValor) txtEstoque.getSelectedItem()).getId();
    // Returning here leaves the grid model and lstIdPrazo already cleared.
    if (id_estoque.length() == 0 || Util.desmascarar("/", txtData.getText()).length() == 0)
    {
      return;
    }
    // Item totals are summed per movement, with null item values counted as 0.00; the inner join
    // on COMPRA drops movements whose O.F. has no matching purchase, and only movements with
    // LIQUIDACAO null or 'N' are listed.
    String sql = "select E.DATA, E.DOCUMENTO, F.NOME, E.ID_COMPRA, R.PRAZO, \n"
      + "sum(COALESCE(EI.VL_TOTAL, 0.00)), E.ID_MOVIMENTO, E.LIQUIDACAO, E.ID_EXERCICIOOF, R.ID_PRAZO\n"
      + "from ESTOQUE_MOVIMENTO E \n"
      + "left join ESTOQUE_MOVIMENTO_ITEM EI on E.ID_MOVIMENTO = EI.ID_MOVIMENTO \n"
      + "left join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO \n"
      + "inner join COMPRA C on C.ID_COMPRA = E.ID_COMPRA and C.ID_EXERCICIO = E.ID_EXERCICIOOF and C.ID_ORGAO = E.ID_ORGAO\n"
      + "left join RCMS R on R.ID_RCMS = C.ID_RCMS and R.ID_EXERCICIO = C.ID_EXERCICIO and C.ID_ORGAO = R.ID_ORGAO\n"
      + "where E.ID_ESTOQUE = ?"
      + " and E.DATA = ?\n"
      + "and E.ID_ORGAO = ? "
      + "and E.ENTRADA = 'S' and (E.LIQUIDACAO is null or E.LIQUIDACAO = 'N') \n"
      + "group by E.DATA, E.DOCUMENTO, F.NOME, E.ID_COMPRA, E.ID_MOVIMENTO, "
      + "E.LIQUIDACAO, R.PRAZO, E.ID_EXERCICIOOF, R.ID_PRAZO\n"
      + "order by F.NOME, E.ID_COMPRA, E.ID_EXERCICIOOF";

    try
    {
      DecimalFormat df = new DecimalFormat("##########.00");
      // This connection serves only this query and is closed in the finally block.
      c = acesso.novaTransacao();
      PreparedStatement ps = c.prepareStatement(sql);
      ps.setString(1, id_estoque);
      // The text field holds a dd/mm/yyyy date, converted here to a java.sql.Date for the DATA
      // filter.
      ps.setDate(2, new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime()));
      ps.setString(3, Global.Orgao.id);
      ResultSet rs = ps.executeQuery();
      System.out.println(sql);
      int i = 0;
      while (rs.next())
      {
        int numOF = rs.getInt("ID_COMPRA");
        int ano_of = rs.getInt("ID_EXERCICIOOF");
        String orgao = Global.Orgao.id;
        String tipDesp = "'EMO','SEO','EOA','SOA'";
        // An O.F. from an earlier year than the current exercise is checked against the EMR, SER,
        // ERA and SRA types; one from the current year uses EMO, SEO, EOA and SOA.
        if (ano_of < Global.exercicio)
        {
          tipDesp = "'EMR','SER','ERA','SRA'";
        }
        // This balance lookup runs on acesso.getConexao(), not on the connection that holds the
        // open result set.
        Double saldoLiquidacao = Funcao.getSaldoDoEmpenhosMenosLiquidacao(acesso.getConexao(), orgao, ano_of, numOF, tipDesp);

        Double vlOF = rs.getDouble(6);

        // Both values are rounded to two decimals through the format; the comma is replaced
        // because the format may use a comma separator, for example 1234.567 becomes 1234.57.
        saldoLiquidacao = new Double(df.format(saldoLiquidacao).replaceAll(",", "."));
        vlOF = new Double(df.format(vlOF).replaceAll(",", "."));
          // Keeps the row only when the balance is nonzero and at least the entry total: with a
          // balance of 100.00 an entry of 80.00 is listed, one of 120.00 is not, and a balance of
          // 0 hides every entry.
          if (saldoLiquidacao != 0 && saldoLiquidacao - vlOF < 0 == false)
          {
        // i counts only the rows kept, not the rows read, so model row i and lstIdPrazo index i
        // always refer to the same movement.
        eddyModel.addRow();
        // A null LIQUIDACAO is treated as "N", so only an explicit 'S' turns the row gray.
        final String liquidou = rs.getString("LIQUIDACAO") == null ? "N" : rs.getString("LIQUIDACAO");
        // Every listed row starts ticked, so pressing Liquidar without unticking anything
        // processes all of them.
        eddyModel.setValueAt(true, i, 0);
        eddyModel.getCellAt(i, 0).setEditable(true);
        eddyModel.setValueAt(Util.parseSqlToBrDate(rs.getString("DATA")), i, 1);
        eddyModel.setValueAt(rs.getString("DOCUMENTO"), i, 2);
        eddyModel.setValueAt(rs.getString("NOME"), i, 3);
        eddyModel.setValueAt(rs.getInt("ID_COMPRA"), i, 4);
        eddyModel.setValueAt(rs.getInt("ID_EXERCICIOOF"), i, 5);
        eddyModel.setValueAt(rs.getString("PRAZO"), i, 6);
        // The value is stored as formatted text; liquidar turns it back into a number with
        // parseBrStrToDouble, so both conversions must stay matched.
        eddyModel.setValueAt(Util.parseSqlToBrFloat(rs.getDouble(6)), i, 7);
        eddyModel.setValueAt(rs.getInt("ID_MOVIMENTO"), i, 8);
        // A null ID_PRAZO is detected through getString, because getInt would return 0 for it; the
        // null later makes calcularVencimento use the à vista date.
        lstIdPrazo.add(rs.getString("ID_PRAZO") == null ? null : Util.extrairInteiro(rs.getInt("ID_PRAZO")));
        if (liquidou.equals("S"))
        {
          // entradas já liquidadas são exibidas na cor cinza
          eddyModel.getRow(i).setRowForeground(Color.GRAY);
        }
        i++;
      }
      }
      // Closes the statement; the connection is closed in the finally block.
      rs.getStatement().close();
    }
    catch (SQLException ex)
    {
      // A query failure shows an error and the grid keeps the rows added before it.
      Util.erro("Falha ao preencher tabela.", ex);
    }
    finally
    {
      if (c != null)
      {
        c.close();
      }
    }
    // Refreshes the view once at the end instead of after each added row.
    eddyModel.fireTableDataChanged();

  }

  /*
   * L I Q U I D A C A O
   */
  private void liquidar()
  {
    // Processes every ticked row on one transaction: each row that passes the checks is committed,
    // a row skipped by an alert commits nothing, and when the run ends the grid is reloaded so
    // committed movements drop out.
    Connection c = null;
    progress = new DlgProgresso(null);
    progress.getLabel().setText("Processando Liquidação...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog at once, because the loop below runs on the calling thread.
    progress.update(progress.getGraphics());

    // Adds to the main empenho's VALOR the summed VALOR of its EOA rows (for an EMO empenho) or
    // ERA rows (for an EMR empenho) with the same numbers; coalesce adds 0 when there are none.
    String sql_anulacao = "coalesce((select sum(E_.VALOR) from CONTABIL_EMPENHO E_ where E_.ID_EMPENHO = E.ID_EMPENHO and E_.NUMERO = E.NUMERO and E_.ID_ORGAO = E.ID_ORGAO and E_.ID_EXERCICIO = E.ID_EXERCICIO and (E_.TIPO_DESPESA = 'EOA' and E.TIPO_DESPESA = 'EMO' or E_.TIPO_DESPESA = 'ERA' and E.TIPO_DESPESA = 'EMR')), 0)";
    // The loop reads some of these columns by position: 1 ID_REGEMPENHO, 3 ID_DESPESA, 4
    // ID_EMPENHO and 5 the adjusted VALOR, so reordering the select list breaks those reads.
    String sql_select = "select E.ID_REGEMPENHO, E.HISTORICO, D.ID_DESPESA, E.ID_EMPENHO, E.VALOR + " + sql_anulacao + " as VALOR, E.TIPO_DESPESA, E.NUMERO, E.ID_EXERCICIO, E.ID_ORGAO, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.ID_FICHA, E.ID_COMPRA, E.ID_FORNECEDOR, E.ID_META, E.ID_CONTRATO, E.ID_LICITACAO, E.ID_PROCESSO, E.TIPO_EMPENHO, E.VENCIMENTO, E.VL_ORIGINAL, E.ID_CONVENIO, E.OPERADOR, E.IMPRESSO, E.ADIANTAMENTO, E.REFORCO, E.DATA\n"
      + "from CONTABIL_EMPENHO E \n"
      + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO";

    // Thirteen parameters, set in column order from ps.setInt(1, ...) to ps.setInt(13, ...).
    String sql_insert = "insert into CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, ID_APLICACAO)\n"
      + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    //sub-empenhar
    String sql_insert_sub = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, ID_EXERCICIO, ID_ORGAO, DATA, ID_MODALIDADE, ID_SUBELEMENTO, ID_FICHA, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_CONTRATO, HISTORICO, ID_LICITACAO, ID_PROCESSO, TIPO_EMPENHO, VENCIMENTO, VALOR, VL_ORIGINAL, ID_CONVENIO, OPERADOR, IMPRESSO, ADIANTAMENTO, REFORCO, DOCUMENTO, ID_EXTRA, TIPO_FICHA, COMP_CADASTRO)\n"
      + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    try
    {
      // Every insert and update of the run goes through this one connection; work is made
      // permanent only by the commit at the end of each processed row.
      c = acesso.novaTransacao();
      // The bar goes from 0 to the row count, and each row sets it to its own index before it is
      // processed.
      progress.setMaxProgress(eddyModel.getRowCount());
      for (int i = 0; i < eddyModel.getRowCount(); i++)
      {
        progress.setVisible(true);
        progress.setProgress(i);
        // The cell value passes through its text form, so only a value whose text is "true" (in
        // any case) marks the row for liquidation.
        String idx = Util.extrairStr(eddyModel.getValueAt(i, 0));
        boolean liquidar = Boolean.parseBoolean(idx);
        if (liquidar)
        {
          // recuperar empenho principal:
          int ano_of = Util.extrairInteiro(eddyModel.getValueAt(i, 5));
          // These quoted types feed straight into SQL text: the main empenho type goes into the
          // lookup below, and the sub type goes to nEmpenho, which compares against the quoted
          // form "'SER'".
          String tipo_despesa = "";
          String tipo_sub = "";
          if (ano_of < Global.exercicio)
          {
            tipo_despesa = "'EMR'";
            tipo_sub = "'SER'";
          }
          else
          {
            tipo_despesa = "'EMO'";
            tipo_sub = "'SEO'";
          }
          // Read from model column 8, which the table view hides.
          int id_movimento = Util.extrairInteiro(eddyModel.getValueAt(i, 8));
          // Looks for the main empenho (NUMERO = 0) of this O.F. and year in the current órgão;
          // only the first row found is used.
          ResultSet rs = c.createStatement().executeQuery(sql_select
            + " where E.NUMERO = 0 and E.TIPO_DESPESA = " + tipo_despesa
            + " and E.ID_COMPRA = " + Util.extrairStr(eddyModel.getValueAt(i, 4))
            + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
            + " and E.ID_EXERCICIO = " + ano_of);

          if (rs.next())
          {
            // Parses the text that preencherTabela wrote with parseSqlToBrFloat back into a
            // number.
            double valor_entrada = Util.parseBrStrToDouble((String) eddyModel.getValueAt(i, 7));
            int id_emp = rs.getInt(4);
            int id_regempenho = rs.getInt(1);

            // calcular saldo do empenho menos o já liquidado
            double vl_liquidacao = getLiquidada(id_emp, ano_of, ano_of < Global.exercicio);
            // Balance = adjusted VALOR minus everything already liquidated on this empenho; for
            // example a VALOR of 1000.00 with 600.00 liquidated leaves 400.00.
            double vl_saldo = rs.getDouble(5) - vl_liquidacao;
            // Any balance at or below zero after truncating to two decimals skips the row; the
            // continue also skips the commit at the end of the row.
            if (Util.truncarValor(vl_saldo, 2) <= new Double(0))
            {
              progress.setVisible(false);
              Util.mensagemAlerta("Não há saldo para liquidação. Empenho: " + rs.getString(4) + " O.F.: " + Util.extrairStr(eddyModel.getValueAt(i, 4)));
              progress.setVisible(true);
              continue;
            }

            // verificar parametros:
            java.sql.Date data = new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime());
            // lstIdPrazo was filled in the same order as the grid rows, so index i gives this
            // row's term.
            java.sql.Date vencto = calcularVencimento(lstIdPrazo.get(i), c);
            // A due date earlier than the empenho's own date skips the row with an alert.
            if (vencto.getTime() < rs.getDate("DATA").getTime())
            {
              progress.setVisible(false);
              Util.mensagemAlerta("Vencimento está menor do que a data do empenho: " + rs.getString(4) + " O.F.: " + Util.extrairStr(eddyModel.getValueAt(i, 4)));
              progress.setVisible(true);
              continue;
            }
            String id_estoque = ((CampoValor) txtEstoque.getSelectedItem()).getId();
            // A blank document ends the whole run: the return still runs the finally block, which
            // disposes the dialog and closes the connection, rows committed earlier stay
            // committed, and the grid is not reloaded because preencherTabela after the try is
            // never reached.
            if (Util.extrairStr(eddyModel.getValueAt(i, 2)).trim().isEmpty())
            {
              Util.mensagemAlerta("Não foi informado o número de documento para a liquidação do empenho,\n"
                + "favor solicitar o preenchimento pelo responsável no sistema de almoxarifado.\n"
                + "Empenho: " + rs.getString(4) + " O.F.: " + Util.extrairStr(eddyModel.getValueAt(i, 4)));
              return;
            }
            // When the items give no text, the main empenho's HISTORICO is used instead.
            String historico = getHistorico(id_estoque, rs.getInt("ID_FORNECEDOR"), Util.extrairStr(eddyModel.getValueAt(i, 2)));
            if (historico.length() == 0)
            {
              historico = rs.getString("HISTORICO");
            }
            // Adding 0.005 before truncating gives rounding to the cent: an entry of 100.004
            // becomes 100.00 and a balance of 99.996 also becomes 100.00, so the row passes.
            if (Util.truncarValor(valor_entrada + 0.005, 2) > Util.truncarValor(vl_saldo + 0.005, 2))
            {
              progress.setVisible(false);
              Util.mensagemAlerta("Não há saldo para sub-empenhar. Empenho: " + rs.getString(4) + " O.F.: " + Util.extrairStr(eddyModel.getValueAt(i, 4)) + "\nValor Entrada:" + Util.parseSqlToBrFloat(valor_entrada) + " Saldo: " + Util.parseSqlToBrFloat(vl_saldo));
              progress.setVisible(true);
              continue;
            }

            // 1. Gerar sub-empenho
            if (Util.truncarValor(valor_entrada, 2) < Util.truncarValor(rs.getDouble(5), 2) || (Util.truncarValor(valor_entrada, 2) == Util.truncarValor(rs.getDouble(5), 2) && existeSub(rs.getInt("ID_EMPENHO"), ano_of, c)))
            {
              // Reached when the entry is below the empenho's full VALOR, or equal to it while
              // existeSub finds a sub-empenho dated this exercise; for example VALOR 1000.00 with
              // an entry of 400.00 creates a sub-empenho, while an entry of 1000.00 with no sub
              // goes straight to the main empenho's record.
              PreparedStatement ps_sub = c.prepareStatement(sql_insert_sub);

              // Overwrites id_regempenho, so the liquidation inserted below points to this new
              // sub-empenho rather than to the main empenho; this key comes from
              // acesso.getConexao(), not from c.
              id_regempenho = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");

              ps_sub.setInt(1, id_regempenho);                                      // ID_REGEMPENHO
              ps_sub.setInt(2, rs.getInt("ID_EMPENHO"));                            // ID_EMPENHO
              // Columns 28 and 29 (ID_EXTRA and TIPO_FICHA) get 1 and "E" for an SER sub-empenho
              // and stay null for an SEO one.
              if (ano_of < Global.exercicio)
              {
                ps_sub.setString(3, "SER");                                         // TIPO_DESPESA
                ps_sub.setInt(28, 1);
                ps_sub.setString(29, "E");
              }
              else
              {
                ps_sub.setString(3, "SEO");                                         // TIPO_DESPESA
                ps_sub.setObject(28, null);
                ps_sub.setString(29, null);
              }
              // The number comes from nEmpenho, which scopes the sequence by the sub type,
              // exercise, órgão and empenho id.
              ps_sub.setInt(4, nEmpenho(rs.getInt("ID_EMPENHO"), tipo_sub, rs.getInt("ID_EXERCICIO"))); // NUMERO
              ps_sub.setInt(5, rs.getInt("ID_EXERCICIO"));                          // ID_EXERCICIO
              ps_sub.setString(6, rs.getString("ID_ORGAO"));                        // ID_ORGAO
              ps_sub.setDate(7, data);                                              // DATA
              ps_sub.setString(8, rs.getString("ID_MODALIDADE"));                   // ID_MODALIDADE
              ps_sub.setInt(9, rs.getInt("ID_SUBELEMENTO"));                        // ID_SUBELEMENTO
              ps_sub.setInt(10, rs.getInt("ID_FICHA"));                             // ID_FICHA
              ps_sub.setInt(11, rs.getInt("ID_COMPRA"));                            // ID_COMPRA
              ps_sub.setInt(12, rs.getInt("ID_FORNECEDOR"));                        // ID_FORNECEDOR
              ps_sub.setString(13, rs.getString("ID_META"));                        // ID_META
              ps_sub.setString(14, rs.getString("ID_CONTRATO"));                    // ID_CONTRATO
              ps_sub.setString(15, historico);                                      // HISTORICO
              ps_sub.setString(16, rs.getString("ID_LICITACAO"));                   // ID_LICITACAO
              ps_sub.setString(17, rs.getString("ID_PROCESSO"));                    // ID_PROCESSO
              ps_sub.setString(18, rs.getString("TIPO_EMPENHO"));                   // TIPO_EMPENHO
              ps_sub.setDate(19, vencto);                                           // VENCIMENTO
              // The sub-empenho is created for exactly the entry value, both as its current and
              // its original amount.
              ps_sub.setDouble(20, valor_entrada);                                  // VALOR               
              ps_sub.setDouble(21, valor_entrada);                                  // VL_ORIGINAL
              ps_sub.setString(22, rs.getString("ID_CONVENIO"));                    // ID_CONVENIO
              ps_sub.setString(23, Global.Usuario.login);                           // OPERADOR
              ps_sub.setString(24, "N");                                            // IMPRESSO
              ps_sub.setString(25, rs.getString("ADIANTAMENTO"));                   // ADIANTAMENTO
              ps_sub.setString(26, rs.getString("REFORCO"));                        // REFORCO
              ps_sub.setString(27, Util.extrairStr(eddyModel.getValueAt(i, 2)));    // DOCUMENTO
              ps_sub.setInt(30, Global.Competencia.mes);                             // COMP_CADASTRO

              // The insert stays pending in c until the commit at the end of the row, or is
              // discarded by a rollback.
              ps_sub.executeUpdate();

              System.out.println("Gerou sub-empenho: " + rs.getInt("ID_EMPENHO") + " OF " + rs.getInt("ID_COMPRA"));

            }

            // Checks liquidations on the main empenho (rs column 1, NUMERO = 0), not on a
            // sub-empenho created above. When this branch is skipped, that sub-empenho is rolled
            // back in the else below.
            if (!possuiLiquidacao(rs.getInt(1), c))
            {
              // 2. Gerar liquidação
              id_patrimonio = "";
              // Only some sub-elements open the asset dialog, which decides the id_patrimonio
              // value stored just below.
              if (isPatrimonio(c, rs.getInt("ID_SUBELEMENTO")))
              {
                progress.setVisible(false);
                // The modal dialog blocks until it is closed; the progress dialog stays hidden
                // until the next row calls setVisible(true) at the top of the loop.
                DlgPatrimonio dlg = new DlgPatrimonio(acesso, rs.getString("ID_EMPENHO"));
                dlg.setModal(true);
                dlg.setVisible(true);
              }

              PreparedStatement ps = c.prepareStatement(sql_insert);
              // Unlike the sub-empenho key, this key is generated on c itself.
              int id_liquidacao = Acesso.generator(c, "GEN_LIQUIDACAO");

              // Its boolean result is not read here, so an expired contract only shows an alert
              // and the liquidation goes on.
              verificaDataContrato(id_regempenho);

              // preenchimento dos parametros:
              ps.setInt(1, id_liquidacao);                                            // ID_LIQUIDACAO
              ps.setInt(2, id_regempenho);                                            // ID_REGEMPENHO
              ps.setString(3, "N");                                                   // ANULACAO
              ps.setDate(4, data);                                                    // DATA
              ps.setString(5, Util.extrairStr(eddyModel.getValueAt(i, 2)));           // DOCUMENTO
              ps.setString(6, historico);                                             // HISTORICO
              ps.setDouble(7, valor_entrada);                                         // VALOR               
              ps.setDate(8, vencto);                                                  // VENCIMENTO
              ps.setString(9, Global.Usuario.login);                                  // OPERADOR
              ps.setString(10, "N");                                                  // IMPRESSO
              ps.setString(11, id_patrimonio);                                        // ID_PATRIMONIO
              ps.setString(12, "N");                                                  // INCORPORAR

              int id_aplicacao;
              // An O.F. from an earlier year gets a fixed plan account chosen by the exercise; a
              // current-year O.F. gets an account derived from the despesa id in rs column 3, by
              // the lookup that matches the exercise.
              if (ano_of < Global.exercicio)
              {
                if (Global.exercicio < 2013)
                {
                  id_aplicacao = Funcao.getIdPlanoConta(c, "212160203", Global.exercicio);
                }
                else
                {
                  id_aplicacao = Funcao.getIdPlanoConta(c, "218919903", Global.exercicio);
                }
              }
              else
              {
                if (Global.exercicio < 2013)
                {
                  id_aplicacao = sugerirAplicacao(rs.getString(3), c);
                }
                else
                {
                  // This lookup runs on c.
                  id_aplicacao = sugerirAplicacao2013(c, rs.getString(3));
                }
              }
              // Both lookups can return 0 when no account is found, and 0 is then stored as
              // ID_APLICACAO.
              ps.setInt(13, id_aplicacao);                                                   // ID_APLICACAO
              ps.executeUpdate();

              // 3. Gravar para não reprocessar
              gravarComoLiquidado(id_movimento, c);
            }
            else
            {
              progress.setVisible(false);
              Util.mensagemAlerta("Empenho já está liquidado " + rs.getString(4) + " O.F. " + Util.extrairStr(eddyModel.getValueAt(i, 4)));
              // The rollback discards only what this row wrote since the last commit; earlier rows
              // were already committed at the end of their own iteration.
              c.rollback();
              progress.setVisible(true);
            }
          }
          else
          {
            progress.setVisible(false);
            // With no main empenho nothing was written, so the commit that follows has nothing to
            // save.
            Util.mensagemAlerta("Não foi encontrado empenho para a O.F. " + Util.extrairStr(eddyModel.getValueAt(i, 4)));
            progress.setVisible(true);
          }
          // Committing per row means a later failure cannot undo rows already finished.
          c.commit();
        }
      }
      // The success message appears even when some rows were skipped by alerts; the finally block
      // disposes the dialog a second time.
      progress.dispose();
      Util.mensagemInformacao("Liquidação concluída!");
    }
    catch (Exception ex)
    {
      try
      {
        // Any exception, including the RuntimeException thrown by the lookup helpers, discards the
        // current row's pending writes and ends the loop.
        c.rollback();
      }
      catch (SQLException ex2)
      {
        ex2.printStackTrace();
      }
      Util.erro("Falha ao liquidar.", ex);
    }
    finally
    {
      progress.dispose();
      try
      {
        c.close();
      }
      catch (SQLException ex)
      {
        ex.printStackTrace();
      }
    }
    try
    {
      // Reloading drops the movements flagged 'S' in this run, because the query lists only null
      // or 'N'.
      preencherTabela();
    }
    catch (SQLException ex)
    {
      Logger.getLogger(LiquidacaoEstoque.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Returns the ID_REGPLANO of the plan account that the current exercise's CONTABIL_DESPESA row
   * with this ID_DESPESA names as its ID_CONTRAPARTIDA, or 0 when no such row exists.
   */
  private int sugerirAplicacao2013(Connection transacao, String id_subelemento)
  {
    // substring(0, 6) throws for an id shorter than six characters, before any query runs.
    System.out.println(id_subelemento.substring(0, 6));
    int id_contrapartida = 0;
    String sql = "SELECT p.ID_REGPLANO FROM CONTABIL_DESPESA D\n"
      + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
      + "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and D.ID_DESPESA = ?";
    ResultSet qry = null;
    try
    {
      PreparedStatement ps = transacao.prepareStatement(sql);
      ps.setString(1, id_subelemento);
      qry = ps.executeQuery();
      if (qry.next())
      {
        id_contrapartida = qry.getInt(1);
      }
    }
    catch (Exception e)
    {
      // Wrapping the error as a RuntimeException lets it reach liquidar's catch block, which rolls
      // back the current row.
      throw new RuntimeException(e);
    }
    finally
    {
      try
      {
        qry.getStatement().close();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    }
    return id_contrapartida;
  }

  /**
   * Builds a history text from the items of the entries that match the selected stock, the entry
   * date, the órgão, the supplier and the document, in the form "quantity name; quantity name",
   * for example items 2 of A and 5 of B give "2 A; 5 B".
   */
  public String getHistorico(String id_estoque, int id_fornecedor, final String documento)
  {
    StringBuilder historico = new StringBuilder();
    Connection conexao = null;
    try
    {
      String sql = "select es.NOME as DESCRICAO, ei.QUANTIDADE\n"
        + "from ESTOQUE_MOVIMENTO E \n"
        + "left join ESTOQUE_MOVIMENTO_ITEM EI on E.ID_MOVIMENTO = EI.ID_MOVIMENTO \n"
        + "left join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO \n"
        + "left join ESTOQUE_MATERIAL es on es.ID_MATERIAL = ei.ID_MATERIAL\n"
        + "where E.ID_ESTOQUE = ?"
        + " and E.DATA = ?\n"
        + "and E.ID_ORGAO = ?\n"
        + "and E.ID_FORNECEDOR = ?\n"
        + "and E.DOCUMENTO = ?\n"
        + "and E.ENTRADA = 'S'";
      // Runs on its own connection, closed in finally, so it does not see writes still pending on
      // liquidar's transaction.
      conexao = acesso.novaConexao();
      PreparedStatement stmt = conexao.prepareStatement(sql);
      stmt.setString(1, id_estoque);
      stmt.setDate(2, new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime()));
      stmt.setString(3, Global.Orgao.id);
      stmt.setInt(4, id_fornecedor);
      stmt.setString(5, documento);
      ResultSet qry = stmt.executeQuery();

      while (qry.next())
      {
        // Items whose material name is null are left out of the text.
        if (qry.getString(1) == null)
        {
          continue;
        }
        historico.append(qry.getString(2)).append(" ").append(qry.getString(1).trim()).append("; ");
      }
      // remove o último separador
      if (historico.length() >= 2)
      {
        historico.delete(historico.length() - 2, historico.length());
      }
      // Past 900 characters the text is cut and a continuation marker is appended, so the result
      // can be slightly longer than 900.
      if (historico.length() > 900)
      {
        historico.delete(900, historico.length());
        historico.append("...\nContinua no anexo...");
      }
      stmt.close();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      if (conexao != null)
      {
        try
        {
          conexao.close();
        }
        catch (SQLException ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return historico.toString();
  }

  /**
   * Sums every liquidation recorded against the empenho rows with this empenho id, exercise and
   * órgão, across the main, sub and annulment types of the chosen group.
   */
  public double getLiquidada(int idEmpenho, int exercicioId, boolean isResto)
  {
    String tipos = "'EMO', 'EOA', 'SEO', 'SOA'";
    if (isResto)
    {
      // Remainder empenhos (an O.F. from an earlier year) count the EMR, SER, ERA and SRA rows
      // instead of the current-year types.
      tipos = "'EMR', 'SER',  'ERA', 'SRA'";
    }
    String sql = "SELECT SUM(L.VALOR) \n"
      + "from CONTABIL_LIQUIDACAO L \n"
      + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
      + "where E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
      + "and E.ID_EXERCICIO = " + exercicioId + "\n"
      + "and E.ID_EMPENHO = " + idEmpenho + "\n"
      + "and E.TIPO_DESPESA IN (" + tipos + ") ";
    Vector qry = acesso.getVector(sql);
    // An aggregate query without GROUP BY always returns one row, so get(0) is present even when
    // nothing has been liquidated.
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Gets the next NUMERO for a sub-empenho of this empenho from acesso.gerarChave, limited by a
   * where clause that depends on the sub type; tipo must arrive quoted, as liquidar passes it.
   */
  private int nEmpenho(int id, String tipo, int exercicio)
  {
    String where_ano = "1 = 1";
    String where_sql;

    // sub-empenho orçamentário
    if (!tipo.equals("'SER'"))
    {
      // SEO numbering counts only rows of the same type in the current exercise.
      where_ano = "ID_EXERCICIO = " + Global.exercicio;
      where_sql = "\nAND TIPO_DESPESA = " + tipo;
    }
    // sub-resto
    else if (Global.numSubResto)
    {
      // With numSubResto set, SER numbering shares one sequence with SEO across all exercises up
      // to the O.F. year.
      where_ano = "ID_EXERCICIO <= " + exercicio;
      where_sql = "\nAND TIPO_DESPESA IN ('SEO', 'SER') ";
    }
    else
    {
      // Otherwise SER numbering counts only SER rows of the O.F. year.
      where_ano = "ID_EXERCICIO = " + exercicio;
      where_sql = "\nAND TIPO_DESPESA IN ('SER') ";
    }

    return acesso.gerarChave("CONTABIL_EMPENHO", "NUMERO",
      where_ano + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_sql + "\nAND ID_EMPENHO = " + id);
  }

  /**
   * True when the empenho already has at least one row with NUMERO other than 0 dated in the
   * current exercise year, whatever its type.
   */
  private boolean existeSub(int id, int exercicio, Connection c) throws SQLException
  {
    String sql = "select count(*) \n"
      + "from CONTABIL_EMPENHO E \n"
      + "where E.NUMERO <> 0 and E.ID_EMPENHO = " + id + "\n"
      + "and E.ID_EXERCICIO = " + exercicio + "\n"
      + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
      + "and extract(year from E.DATA) = " + Global.exercicio;
    ResultSet rs = c.createStatement().executeQuery(sql);
    // count(*) always returns one row, so next() needs no check.
    rs.next();
    int qtde = rs.getInt(1);
    rs.getStatement().close();
    return qtde != 0;
  }

  /**
   * True when the liquidations recorded on this record add up to more than zero, counted only when
   * the record is a main empenho (NUMERO = 0).
   */
  private boolean possuiLiquidacao(int id, Connection c) throws SQLException
  {
    String sql = "select sum(l.valor) \n"
      + "from CONTABIL_LIQUIDACAO L \n"
      + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
      + "where E.NUMERO = 0 and L.ID_REGEMPENHO = " + id;
    ResultSet rs = c.createStatement().executeQuery(sql);
    rs.next();
    // With no liquidations the sum is SQL NULL, which getInt reads as 0, so the method returns
    // false.
    int qtde = rs.getInt(1);
    rs.getStatement().close();
    return qtde > 0;
  }

  /**
   * Works out the due date from the row's term: no term, an "À vista" or null interval, or any
   * interval text not handled below gives the date typed in txtVenctoVista; months, calendar days
   * or working days are counted from the entry date.
   */
  private java.sql.Date calcularVencimento(Integer id_prazo, Connection c) throws SQLException
  {
    if (id_prazo == null)
    {
      return new java.sql.Date(Util.parseBrStrToDate(txtVenctoVista.getText()).getTime());
    }

    String sql = "select INTERVALO, INTERVALO_QTD from CONTABIL_CONTRATO_PRAZO where ID_PRAZO = " + id_prazo + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet rs = c.createStatement().executeQuery(sql);

    try
    {
      // If the term id has no row, getString below throws SQLException, which reaches liquidar's
      // catch.
      rs.next();
      String intervalo = rs.getString(1);
      if (intervalo == null || intervalo.equals("À vista"))
      {
        return new java.sql.Date(Util.parseBrStrToDate(txtVenctoVista.getText()).getTime());
      }
      int qtd = rs.getInt(2);
      // calcular os dias:
      GregorianCalendar gc = new GregorianCalendar();
      gc.setTime(Util.parseBrStrToDate(txtData.getText()));

      if (intervalo.equals("Mês"))
      {
        // Calendar.add clamps the day, so adding one month to day 31 lands on the last day of a
        // shorter month.
        gc.add(Calendar.MONTH, qtd);
        return new java.sql.Date(gc.getTimeInMillis());
      }
      else if (intervalo.equals("Dia (corrido)"))
      {
        gc.add(Calendar.DATE, qtd);
        return new java.sql.Date(gc.getTimeInMillis());
      }
      else if (intervalo.equals("Dia útil"))
      {
        return new java.sql.Date(addDiasUteis(gc.getTime(), qtd).getTime());
      }
    }
    finally
    {
      // The statement is closed on every path, including the early returns inside the try.
      rs.getStatement().close();
    }
    return new java.sql.Date(Util.parseBrStrToDate(txtVenctoVista.getText()).getTime());
  }

  /**
   * Moves forward one day at a time and counts only days that are not Sunday (1) or Saturday (7);
   * starting on a Friday with 2 it ends on the following Tuesday, and with 0 or less it returns
   * the base date unchanged.
   */
  private static java.util.Date addDiasUteis(java.util.Date base, int diasUteis)
  {
    java.util.GregorianCalendar gc1 = new java.util.GregorianCalendar();
    gc1.setTime(base);
    while (diasUteis > 0)
    {
      gc1.add(Calendar.DATE, 1);
      // The empty statement skips weekend days; only the else branch counts a day.
      if (gc1.get(Calendar.DAY_OF_WEEK) == 1 || gc1.get(Calendar.DAY_OF_WEEK) == 7);
      else
      {
        diasUteis--;
      }
    }
    return gc1.getTime();
  }

  /**
   * Flags the stock movement as liquidated on liquidar's transaction, so the flag is saved or
   * discarded together with that row's liquidation.
   */
  private void gravarComoLiquidado(int id, Connection c) throws SQLException
  {
    try
    {
      // gravar como Liquidado:
      String sql = "update ESTOQUE_MOVIMENTO set LIQUIDACAO = 'S' \n"
        + "where ID_MOVIMENTO = " + id;
      Statement s = c.createStatement();
      s.executeUpdate(sql);
      s.close();

    }
    catch (Exception ex)
    {
      // A failure here is only printed, so the row's liquidation can still be committed without
      // the flag.
      ex.printStackTrace();
    }
  }

  /**
   * Returns true when the despesa row with this ID_REGDESPESA, at level 6 from 2013 on or level 5
   * before that, has "52" as the fifth and sixth characters of its ID_DESPESA; no row, or an SQL
   * error, gives false.
   */
  private boolean isPatrimonio(Connection c, int id)
  {
    boolean out = false;
    try
    {
      Statement stm = c.createStatement();
      String where_nivel = "NIVEL = 6";
      if (Global.exercicio < 2013)
      {
        where_nivel = "NIVEL = 5";
      }
      ResultSet rs = stm.executeQuery("select ID_DESPESA \n"
        + "from CONTABIL_DESPESA\n"
        + "where ID_EXERCICIO = " + Global.exercicio + " and " + where_nivel + " and ID_REGDESPESA = " + Util.quotarStr(id));
      if (rs.next())
      {
        // substring(4, 6) throws for an ID_DESPESA shorter than six characters; that exception is
        // not an SQLException, so it is not caught here.
        if (rs.getString(1).substring(4, 6).equals("52"))
        {
          out = true;
        }
      }
      rs.close();
      stm.close();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
    return out;
  }

  /**
   * Maps the despesa id to a plan account code by testing six- or eight-character prefixes in
   * order, where the first matching branch wins, then looks up that code's ID_REGPLANO at level 6
   * in the current exercise.
   */
  private int sugerirAplicacao(String id_subelemento, Connection c)
  {
    String resultado = "";

    // Ids that reach the eight-character tests must have at least eight characters, or substring
    // throws StringIndexOutOfBoundsException.
    if (id_subelemento.substring(0, 6).equals("319001")
      || id_subelemento.substring(0, 6).equals("319003")
      || id_subelemento.substring(0, 6).equals("319004")
      || id_subelemento.substring(0, 6).equals("319009")
      || id_subelemento.substring(0, 6).equals("319011")
      || id_subelemento.substring(0, 6).equals("319016")
      || id_subelemento.substring(0, 6).equals("319092")
      || id_subelemento.substring(0, 6).equals("319094")
      || id_subelemento.substring(0, 6).equals("319016")
      || id_subelemento.substring(0, 6).equals("449004")
      || id_subelemento.substring(0, 6).equals("449014")
      || id_subelemento.substring(0, 6).equals("319008"))
    {
      // Within this group the eight-character test runs first: an id starting with "31901160" gets
      // "212120101", and the other ids of the group fall through to the later branches.
      if (id_subelemento.substring(0, 8).equals("31901160"))
      {
        resultado = "212120101";
      }
      else if (id_subelemento.substring(0, 6).equals("319008"))
      {
        resultado = "212120102";//Emp. a Pagar de GND 1
      }
      else if (id_subelemento.substring(0, 6).equals("333093"))
      {
        resultado = "212250000";
      }
      else if (id_subelemento.substring(0, 6).equals("334901"))
      {
        resultado = "212120102";//Emp. a Pagar de GND 1
      }
      else
      {
        resultado = "212120102";//Emp. a Pagar de GND 1
      }
    }
    else if (id_subelemento.substring(0, 6).equals("319034"))
    {
      resultado = "212110100"; //Prec. a pagar de GND                           
    }
    else if (id_subelemento.substring(0, 8).equals("31909101")
      || id_subelemento.substring(0, 8).equals("31909106"))
    {
      resultado = "212170201";//Precat. a Pagar de GND 3
    }
    else if (id_subelemento.substring(0, 8).equals("31909123")
      || id_subelemento.substring(0, 8).equals("31909136"))
    {
      resultado = "212170201";//Precat. a Pagar de GND 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901301"))
    {
      resultado = "212130300";//Prec. a Pag. a ASSOC. AO ALMOX. 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901302"))
    {
      resultado = "212130100";//Prec. a Pag. a COMBUSTIVEIS GND 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901311"))
    {
      resultado = "212130300";//Prec. a Pag. a ASSOC. AO ALMOX. 3
    }
    else if (id_subelemento.substring(0, 8).equals("33904712"))
    {
      resultado = "212150900";//Prec. a Pag. a CONTRIBUICAO 3
    }
    else if (id_subelemento.substring(0, 8).equals("33904718"))
    {
      resultado = "212130200";
    }
    else if (id_subelemento.substring(0, 8).equals("33904799"))
    {
      resultado = "212159900";//Prec. a Pag. a DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 8).equals("32902101")
      || id_subelemento.substring(0, 8).equals("32902103")
      || id_subelemento.substring(0, 8).equals("33909103")
      || id_subelemento.substring(0, 8).equals("33909104")
      || id_subelemento.substring(0, 8).equals("33909105")
      || id_subelemento.substring(0, 8).equals("33909199")
      || id_subelemento.substring(0, 8).equals("32902199")
      || id_subelemento.substring(0, 6).equals("329022")
      || id_subelemento.substring(0, 6).equals("329023")
      || id_subelemento.substring(0, 6).equals("329024")
      || id_subelemento.substring(0, 6).equals("329025")
      || id_subelemento.substring(0, 6).equals("339031")
      || id_subelemento.substring(0, 6).equals("339048")
      || id_subelemento.substring(0, 6).equals("339049")
      || id_subelemento.substring(0, 6).equals("339092")
      || id_subelemento.substring(0, 6).equals("339093")
      || id_subelemento.substring(0, 6).equals("449025")
      || id_subelemento.substring(0, 6).equals("449020")
      || id_subelemento.substring(0, 6).equals("449061")
      || id_subelemento.substring(0, 6).equals("449003")
      || id_subelemento.substring(0, 6).equals("319067")
      || id_subelemento.substring(0, 6).equals("459193")
      || id_subelemento.substring(0, 6).equals("469074"))
    {
      resultado = "212199900";//Emp. a Pag. de DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 8).equals("32909204")
      || id_subelemento.substring(0, 6).equals("459067"))
    {
      resultado = "212210100";//Emp. a Pagar de GND 4
    }
    else if (id_subelemento.substring(0, 6).equals("339014")
      || id_subelemento.substring(0, 6).equals("459066"))
    {
      resultado = "212199900";//Emp. a Pag. de DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 6).equals("332041")
      || id_subelemento.substring(0, 6).equals("339041")
      || id_subelemento.substring(0, 6).equals("333041")
      || id_subelemento.substring(0, 6).equals("449041")
      || id_subelemento.substring(0, 6).equals("442041")
      || id_subelemento.substring(0, 6).equals("443041"))
    {
      resultado = "212199900";//Emp. a Pag. de DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 8).equals("46907101")
      || id_subelemento.substring(0, 6).equals("469072")
      || id_subelemento.substring(0, 6).equals("469075")
      || id_subelemento.substring(0, 6).equals("339018"))
    {
      resultado = "212219900";//Prec. a Pagar de demais GND-4
    }
    else if (id_subelemento.substring(0, 6).equals("339030")
      || id_subelemento.substring(0, 6).equals("339032")
      || id_subelemento.substring(0, 6).equals("339033")
      || id_subelemento.substring(0, 6).equals("339035")
      || id_subelemento.substring(0, 6).equals("339036")
      || id_subelemento.substring(0, 6).equals("339037")
      || id_subelemento.substring(0, 6).equals("339038")
      || id_subelemento.substring(0, 6).equals("339039")
      || id_subelemento.substring(0, 6).equals("449030")
      || id_subelemento.substring(0, 6).equals("449033")
      || id_subelemento.substring(0, 6).equals("449035")
      || id_subelemento.substring(0, 6).equals("449036")
      || id_subelemento.substring(0, 6).equals("449037")
      || id_subelemento.substring(0, 6).equals("449051")
      || id_subelemento.substring(0, 6).equals("449052")
      || id_subelemento.substring(0, 6).equals("459061")
      || id_subelemento.substring(0, 6).equals("459062")
      || id_subelemento.substring(0, 6).equals("459064")
      || id_subelemento.substring(0, 6).equals("459065")
      || id_subelemento.substring(0, 6).equals("339046"))
    {
      resultado = "212110100";
    }
    else if (id_subelemento.substring(0, 6).equals("339130")
      || id_subelemento.substring(0, 6).equals("339132")
      || id_subelemento.substring(0, 6).equals("339133")
      || id_subelemento.substring(0, 6).equals("339135")
      || id_subelemento.substring(0, 6).equals("339136")
      || id_subelemento.substring(0, 6).equals("339137")
      || id_subelemento.substring(0, 6).equals("339138")
      || id_subelemento.substring(0, 6).equals("339139")
      || id_subelemento.substring(0, 6).equals("449130")
      || id_subelemento.substring(0, 6).equals("449133")
      || id_subelemento.substring(0, 6).equals("449135")
      || id_subelemento.substring(0, 6).equals("449136")
      || id_subelemento.substring(0, 6).equals("449137")
      || id_subelemento.substring(0, 6).equals("449151")
      || id_subelemento.substring(0, 6).equals("449152")
      || id_subelemento.substring(0, 6).equals("459161")
      || id_subelemento.substring(0, 6).equals("459162")
      || id_subelemento.substring(0, 6).equals("459164")
      || id_subelemento.substring(0, 6).equals("459165")
      || id_subelemento.substring(0, 6).equals("339146"))
    {
      resultado = "212110100";
    }
    else if (id_subelemento.substring(0, 6).equals("335041")
      || id_subelemento.substring(0, 6).equals("339041"))
    {
      resultado = "212199900";//Emp. a Pag. de DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 6).equals("445042")
      || id_subelemento.substring(0, 6).equals("335043")
      || id_subelemento.substring(0, 6).equals("339043")
      || id_subelemento.substring(0, 6).equals("335039"))
    {
      resultado = "212110300";//Prec. Pag. Demais GND 4
    }
    else if (id_subelemento.substring(0, 8).equals("31901341"))
    {
      resultado = "212131601";//Prec. a Pag. a AGUA 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901342"))
    {
      resultado = "212131602";//Prec. a Pag. a ENERGIA ELETRICA 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901343"))
    {
      resultado = "212131603";//Prec. a Pag. a TELEFONIA FIXA 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901351"))
    {
      resultado = "212131611";//Prec. a Pag. a AGUA 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901352"))
    {
      resultado = "212131612";//Prec. a Pag. a ENERGIA ELETRICA 3
    }
    else if (id_subelemento.substring(0, 8).equals("31901353"))
    {
      resultado = "212131613";//Prec. a Pag. a TELEFONIA FIXA 3
    }
    else if (id_subelemento.substring(0, 6).equals("339031"))
    {
      resultado = "212199900";//Emp. a Pag. de DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 6).equals("339008"))
    {
      resultado = "212199900";//Emp. a Pag. de DEMAIS GND 3
    }
    else if (id_subelemento.substring(0, 6).equals("445042"))
    {
      resultado = "212110300";//Prec. Pag. Demais GND 4
    }

    // Stays 0 when no plan account matches the code or the query fails.
    int out = 0;

    try
    {
      Statement stm = c.createStatement();
      ResultSet rs = stm.executeQuery("select ID_REGPLANO \n"
        + "from CONTABIL_PLANO_CONTA\n"
        + "where ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6 and ID_PLANO = " + Util.quotarStr(resultado));
      if (rs.next())
      {
        out = rs.getInt(1);
      }
      else
      {
        // A missing account only shows an alert; the caller still receives 0 and goes on.
        Util.mensagemAlerta("Plano de contas não localizado: " + resultado + " Conta de Despesa: " + id_subelemento);
      }
      rs.close();
      stm.close();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
    return out;
  }

  /**
   * Verificar se data do contrato está vencida
   *
   * @return true se o contrato do empenho estiver vencido
   */
  public boolean verificaDataContrato(int id_regempenho)
  {
    // Finds the end date of the contract linked to this empenho record; without a contract row the
    // query is empty and the method returns false.
    String sql = "SELECT C.DT_TERMINO, C.ID_CONTRATO, E.ID_EXERCICIO, E.ID_EMPENHO\n"
      + "FROM CONTABIL_EMPENHO E\n"
      + "INNER JOIN CONTABIL_CONTRATO C ON C.ID_CONTRATO = E.ID_CONTRATO AND C.ID_ORGAO = E.ID_ORGAO\n"
      + "WHERE E.ID_REGEMPENHO  = " + id_regempenho;
    Vector qry = acesso.getVector(sql);

    if (qry.size() > 0)
    {
      // se data do contrato for menor ou igual ao momento atual
      if (Util.extrairDate(((Object[]) qry.get(0))[0]).getTime() <= Util.agora())
      {
        // The contract id is shown through the "####/####-#" mask in the alert.
        String contrato = Util.mascarar("####/####-#", Util.extrairStr(((Object[]) qry.get(0))[1]));
        Util.mensagemAlerta("Empenho '" + Util.extrairStr(((Object[]) qry.get(0))[3])
          + "/" + Util.extrairStr(((Object[]) qry.get(0))[2]) + "' de contrato '" + contrato
          + "' Vencido  em '" + Util.parseSqlToBrDate(Util.extrairDate(((Object[]) qry.get(0))[0]))
          + "'\nContate a divisão de compras");
        return true;
      }
    }
    return false;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    // Builds the top panel with the entry date, stock combo, Filtrar button, à vista due date,
    // help link and grid, and the bottom panel with the Liquidar and Fechar buttons and four link
    // labels.
    pnlCorpo = new JPanel();
    jSeparator1 = new JSeparator();
    scrlPrincipal = new JScrollPane();
    tblPrincipal = new JTable();
    jLabel4 = new JLabel();
    txtEstoque = new JComboBox<>();
    btnFiltrar = new JButton();
    jLabel5 = new JLabel();
    txtData = new EddyFormattedTextField();
    jLabel6 = new JLabel();
    txtVenctoVista = new EddyFormattedTextField();
    labAjuda1 = new EddyLinkLabel();
    pnlBaixo = new JPanel();
    jSeparator5 = new JSeparator();
    btnCancelar = new JButton();
    btnIncluir = new JButton();
    labListagem = new EddyLinkLabel();
    labImprimir = new EddyLinkLabel();
    labListagem1 = new EddyLinkLabel();
    labAtualizarImpresso = new EddyLinkLabel();

    setLayout(new BorderLayout());

    pnlCorpo.setBackground(new Color(250, 250, 250));

    jSeparator1.setBackground(new Color(239, 243, 231));
    jSeparator1.setForeground(new Color(183, 206, 228));

    // Placeholder model with no columns; iniciarTabelaPrincipal replaces it right after the
    // constructor calls this method.
    tblPrincipal.setModel(new DefaultTableModel(new Object [][] {
      {},
      {},
      {},
      {}
    },
    new String [] {

    }
    ));
    scrlPrincipal.setViewportView(tblPrincipal);

    jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    jLabel4.setText("Almoxarifado:");

    txtEstoque.setBackground(new Color(250, 250, 250));
    txtEstoque.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
    txtEstoque.setName("ID_APLICACAO"); // NOI18N
    txtEstoque.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        txtEstoqueKeyPressed(evt);
      }
    });

    btnFiltrar.setBackground(new Color(250, 250, 250));
    btnFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    btnFiltrar.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png"))); // NOI18N
    btnFiltrar.setMnemonic('i');
    btnFiltrar.setText("Filtrar");
    btnFiltrar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        btnFiltrarActionPerformed(evt);
      }
    });

    jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    jLabel5.setText("Data Entrada:");

    txtData.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
    // The dd/mm/yyyy mask matches the text format that the Util.parseBrStrToDate calls in this
    // panel read.
    txtData.setMask("##/##/####");
    txtData.setName("DATA"); // NOI18N
    txtData.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent evt)
      {
        txtDataFocusGained(evt);
      }
    });
    txtData.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        txtDataKeyPressed(evt);
      }
      public void keyReleased(KeyEvent evt)
      {
        txtDataKeyReleased(evt);
      }
    });

    jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    jLabel6.setText("Vencto à vista:");

    txtVenctoVista.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
    txtVenctoVista.setMask("##/##/####");
    txtVenctoVista.setName("DATA"); // NOI18N
    txtVenctoVista.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent evt)
      {
        txtVenctoVistaFocusGained(evt);
      }
      public void focusLost(FocusEvent evt)
      {
        txtVenctoVistaFocusLost(evt);
      }
    });
    txtVenctoVista.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        txtVenctoVistaKeyPressed(evt);
      }
      public void keyReleased(KeyEvent evt)
      {
        txtVenctoVistaKeyReleased(evt);
      }
    });

    labAjuda1.setBackground(new Color(255, 255, 255));
    labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
    labAjuda1.setText("Ajuda");
    labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    labAjuda1.setName(""); // NOI18N
    labAjuda1.setOpaque(false);
    labAjuda1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        labAjuda1MouseClicked(evt);
      }
    });

    GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
    pnlCorpo.setLayout(pnlCorpoLayout);
    pnlCorpoLayout.setHorizontalGroup(
      pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(10, 10, 10)
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(scrlPrincipal)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(jLabel5)
      .add(29, 29, 29)
      .add(jLabel4)
      .add(389, 389, 389)
      .add(jLabel6)
      .add(0, 0, Short.MAX_VALUE))
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(txtData, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
      .add(6, 6, 6)
      .add(txtEstoque, GroupLayout.PREFERRED_SIZE, 365, GroupLayout.PREFERRED_SIZE)
      .add(6, 6, 6)
      .add(btnFiltrar)
      .add(6, 6, 6)
      .add(txtVenctoVista, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED, 156, Short.MAX_VALUE)
      .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
      .add(10, 10, 10))
      .add(GroupLayout.TRAILING, jSeparator1)
    );
    pnlCorpoLayout.setVerticalGroup(
      pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(11, 11, 11)
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(jLabel5)
      .add(jLabel4)
      .add(jLabel6))
      .add(6, 6, 6)
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(txtData, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
      .add(txtEstoque, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
      .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
      .add(txtVenctoVista, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
      .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
      .addPreferredGap(LayoutStyle.RELATED)
      .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
      .addContainerGap())
    );

    add(pnlCorpo, BorderLayout.CENTER);

    pnlBaixo.setBackground(new Color(255, 255, 255));

    btnCancelar.setBackground(new Color(250, 250, 250));
    btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    btnCancelar.setIcon(new ImageIcon(getClass().getResource("/img/door_out.png"))); // NOI18N
    btnCancelar.setMnemonic('F');
    btnCancelar.setText("Fechar");
    btnCancelar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        btnCancelarActionPerformed(evt);
      }
    });

    btnIncluir.setBackground(new Color(250, 250, 250));
    btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
    btnIncluir.setIcon(new ImageIcon(getClass().getResource("/img/registrar_16.png"))); // NOI18N
    btnIncluir.setMnemonic('E');
    btnIncluir.setText("Liquidar...");
    btnIncluir.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        btnIncluirActionPerformed(evt);
      }
    });

    labListagem.setBackground(new Color(255, 255, 255));
    labListagem.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
    labListagem.setText("Listagem de liquidação");
    labListagem.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
    labListagem.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        labListagemMouseClicked(evt);
      }
    });

    labImprimir.setBackground(new Color(255, 255, 255));
    labImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
    labImprimir.setText("Imprimir sub-empenho");
    labImprimir.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
    labImprimir.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        labImprimirMouseClicked(evt);
      }
    });

    labListagem1.setBackground(new Color(255, 255, 255));
    labListagem1.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
    labListagem1.setText("Listagem sub-empenho");
    labListagem1.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
    labListagem1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        labListagem1MouseClicked(evt);
      }
    });

    labAtualizarImpresso.setBackground(new Color(255, 255, 255));
    labAtualizarImpresso.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
    labAtualizarImpresso.setText("Atualizar como impresso");
    labAtualizarImpresso.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
    labAtualizarImpresso.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        labAtualizarImpressoMouseClicked(evt);
      }
    });

    GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
    pnlBaixo.setLayout(pnlBaixoLayout);
    pnlBaixoLayout.setHorizontalGroup(
      pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlBaixoLayout.createSequentialGroup()
      .add(10, 10, 10)
      .add(btnIncluir)
      .add(6, 6, 6)
      .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
      .add(25, 25, 25)
      .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(6, 6, 6)
      .add(labListagem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(6, 6, 6)
      .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(6, 6, 6)
      .add(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(42, 66, Short.MAX_VALUE))
      .add(GroupLayout.TRAILING, jSeparator5)
    );
    pnlBaixoLayout.setVerticalGroup(
      pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlBaixoLayout.createSequentialGroup()
      .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(btnIncluir)
      .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .add(pnlBaixoLayout.createSequentialGroup()
      .add(5, 5, 5)
      .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(labListagem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    add(pnlBaixo, BorderLayout.SOUTH);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Index 0 is the blank entry added by preencherEstoque, so filtering needs a real stock
   * selected.
   */
  private void btnFiltrarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnFiltrarActionPerformed
  {//GEN-HEADEREND:event_btnFiltrarActionPerformed
    if (txtEstoque.getSelectedIndex() == 0)
    {
      Util.mensagemAlerta("Selecione o Almoxarifado!");
    }
    else
    {
      try
      {
        preencherTabela();
      }
      catch (SQLException ex)
      {
        Logger.getLogger(LiquidacaoEstoque.class.getName()).log(Level.SEVERE,
          null, ex);
      }
    }
  }//GEN-LAST:event_btnFiltrarActionPerformed

  private void btnIncluirActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnIncluirActionPerformed
  {//GEN-HEADEREND:event_btnIncluirActionPerformed
    // Asks for confirmation because liquidar writes and commits each ticked row as it goes.
    if (Util.confirmado("Tem certeza que deseja LIQUIDAR as entradas marcadas na grade?"))
    {
      liquidar();
    }
  }//GEN-LAST:event_btnIncluirActionPerformed

  private void btnCancelarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
  {//GEN-HEADEREND:event_btnCancelarActionPerformed
    fechar();
  }//GEN-LAST:event_btnCancelarActionPerformed

  private void txtEstoqueKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtEstoqueKeyPressed
  {//GEN-HEADEREND:event_txtEstoqueKeyPressed
  }//GEN-LAST:event_txtEstoqueKeyPressed

  private void txtDataFocusGained(FocusEvent evt)//GEN-FIRST:event_txtDataFocusGained
  {//GEN-HEADEREND:event_txtDataFocusGained
    txtData.selectAll();
  }//GEN-LAST:event_txtDataFocusGained

  private void txtDataKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtDataKeyPressed
  {//GEN-HEADEREND:event_txtDataKeyPressed
  }//GEN-LAST:event_txtDataKeyPressed

  private void txtDataKeyReleased(KeyEvent evt)//GEN-FIRST:event_txtDataKeyReleased
  {//GEN-HEADEREND:event_txtDataKeyReleased
    // When only the day has been typed (two digits left after removing the mask), the month and
    // year are filled from the competence month and the exercise, and the à vista due date is set
    // one day after that entry date.
    if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2)
    {
      // The month is padded to two digits, so day 15 with competence month 3 gives 15, 03 and then
      // the exercise year.
      txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
      java.sql.Date data_ = new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime());
      txtVenctoVista.setText(Util.parseSqlToBrDate(Funcao.addDias(data_, 1)));
    }
  }//GEN-LAST:event_txtDataKeyReleased

  private void txtVenctoVistaFocusGained(FocusEvent evt)//GEN-FIRST:event_txtVenctoVistaFocusGained
  {//GEN-HEADEREND:event_txtVenctoVistaFocusGained
  }//GEN-LAST:event_txtVenctoVistaFocusGained

  private void txtVenctoVistaKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtVenctoVistaKeyPressed
  {//GEN-HEADEREND:event_txtVenctoVistaKeyPressed
  }//GEN-LAST:event_txtVenctoVistaKeyPressed

  private void txtVenctoVistaKeyReleased(KeyEvent evt)//GEN-FIRST:event_txtVenctoVistaKeyReleased
  {//GEN-HEADEREND:event_txtVenctoVistaKeyReleased
  }//GEN-LAST:event_txtVenctoVistaKeyReleased

  private void labListagemMouseClicked(MouseEvent evt)//GEN-FIRST:event_labListagemMouseClicked
  {//GEN-HEADEREND:event_labListagemMouseClicked
    // Confirming opens DlgListaLiquidacao with mode 1; declining opens DlgEmissaoSubResto with
    // mode 2.
    if (Util.confirmado("Imprimir liquidações orçamentarias?"))
    {
      DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
      dlg.setVisible(true);
    }
    else
    {
      DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 2);
      dlg.setVisible(true);
    }


  }//GEN-LAST:event_labListagemMouseClicked

  private void labImprimirMouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimirMouseClicked
  {//GEN-HEADEREND:event_labImprimirMouseClicked
    // Confirming opens DlgEmissaoSubOrcamentario with mode 1; declining opens DlgEmissaoSubResto
    // with mode 1.
    if (Util.confirmado("Imprimir liquidações orçamentarias?"))
    {
      DlgEmissaoSubOrcamentario dlg = new DlgEmissaoSubOrcamentario(acesso, 1);
      dlg.setVisible(true);
    }
    else
    {
      DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
      dlg.setVisible(true);
    }
  }//GEN-LAST:event_labImprimirMouseClicked

  private void labListagem1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labListagem1MouseClicked
  {//GEN-HEADEREND:event_labListagem1MouseClicked
    // Confirming opens DlgEmissaoSubOrcamentario with mode 2; declining opens DlgEmissaoSubResto
    // with mode 1.
    if (Util.confirmado("Imprimir Empenhos orçamentarios?"))
    {
      DlgEmissaoSubOrcamentario dlg = new DlgEmissaoSubOrcamentario(acesso, 2);
      dlg.setVisible(true);
    }
    else
    {
      DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
      dlg.setVisible(true);
    }
  }//GEN-LAST:event_labListagem1MouseClicked

  private void labAtualizarImpressoMouseClicked(MouseEvent evt)//GEN-FIRST:event_labAtualizarImpressoMouseClicked
  {//GEN-HEADEREND:event_labAtualizarImpressoMouseClicked
    String[] opcoes =
    {
      "Sim", "Não"
    };
    // Only the first option ("Sim") returns YES_OPTION and runs the updates.
    if (JOptionPane.showOptionDialog(this, "Considerar liquidações e sub-empenhos como impressso ?",
      "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
      null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION)
    {
      // Marks as printed every unprinted liquidation of the current operator, with no órgão
      // filter.
      String sql = "UPDATE CONTABIL_LIQUIDACAO SET IMPRESSO = 'S' WHERE OPERADOR = " + Util.quotarStr(Global.Usuario.login)
        + " AND IMPRESSO = 'N' ";
      if (!acesso.executarSQLDireto(sql))
      {
        // A failed update stops the handler with a RuntimeException carrying the last message from
        // acesso.
        throw new RuntimeException("Falha ao atualizar liquidacao. " + acesso.getUltimaMensagem());
      }

      // Marks as printed the current operator's unprinted SEO and SER empenho rows, limited to the
      // current órgão.
      sql = "UPDATE CONTABIL_EMPENHO SET IMPRESSO = 'S' WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
        + " AND TIPO_DESPESA in ('SEO', 'SER')  AND OPERADOR = " + Util.quotarStr(Global.Usuario.login)
        + " AND IMPRESSO = 'N'";
      if (!acesso.executarSQLDireto(sql))
      {
        throw new RuntimeException("Falha ao atualizar item sub-empenho. " + acesso.getUltimaMensagem());
      }
    }
  }//GEN-LAST:event_labAtualizarImpressoMouseClicked

  private void labAjuda1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labAjuda1MouseClicked
  {//GEN-HEADEREND:event_labAjuda1MouseClicked
    Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Liquidações pelos Estoques");
  }//GEN-LAST:event_labAjuda1MouseClicked

  private void txtVenctoVistaFocusLost(FocusEvent evt)//GEN-FIRST:event_txtVenctoVistaFocusLost
  {//GEN-HEADEREND:event_txtVenctoVistaFocusLost
    // Rejects a due date whose year is beyond the next exercise and moves focus back to the field.
    if (Util.getAno(Util.parseBrStrToDate(txtVenctoVista.getText())) > Global.exercicio + 1)
    {
      Util.mensagemErro("A data não pode ser superior ao exercício seguinte!");
      txtVenctoVista.requestFocus();
      return;
    }
  }//GEN-LAST:event_txtVenctoVistaFocusLost


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnCancelar;
  private JButton btnFiltrar;
  private JButton btnIncluir;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JSeparator jSeparator1;
  private JSeparator jSeparator5;
  public EddyLinkLabel labAjuda1;
  private EddyLinkLabel labAtualizarImpresso;
  private EddyLinkLabel labImprimir;
  private EddyLinkLabel labListagem;
  private EddyLinkLabel labListagem1;
  private JPanel pnlBaixo;
  private JPanel pnlCorpo;
  private JScrollPane scrlPrincipal;
  private JTable tblPrincipal;
  /**
   * Entry date in dd/mm/yyyy, read by preencherTabela, liquidar, getHistorico and
   * calcularVencimento, so all of them work with the same date.
   */
  private EddyFormattedTextField txtData;
  /**
   * Its selected CampoValor id gives the stock used by preencherTabela and getHistorico.
   */
  public JComboBox txtEstoque;
  /**
   * Due date used by calcularVencimento when a row has no term, an à vista term or an interval it
   * does not handle.
   */
  private EddyFormattedTextField txtVenctoVista;
  // End of variables declaration//GEN-END:variables
}
