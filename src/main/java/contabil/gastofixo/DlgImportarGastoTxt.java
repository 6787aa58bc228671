/*
 * Loads a text file of expenses, shows each line in a table with the empenhos that would cover its
 * value, and on request writes sub-empenhos and their liquidations inside one transaction. Navegar
 * starts a background thread that reads the lines, converts them on a read-only connection and
 * fills the table through exibirDespesas. While filling it, EmpenhoValido asks once for a date,
 * kept in dt_str for the import, and splits each value greedily over the line's empenhos.
 * Shortfalls set bloqueado, and despesas flagged as problems disable Importar. Importar re-checks
 * the date, balances and fichas, and rolls the whole transaction back on any refusal. Link labels
 * open report dialogs and mark the user's records as printed.
 */
package contabil.gastofixo;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.EddyListModel;
import componente.Util;

import comum.DlgData;
import comum.Funcao;

import contabil.Global;
import contabil.empenho.DlgEmissaoSubOrcamentario;
import contabil.empenho.DlgEmissaoSubResto;
import contabil.folha.DlgImportarFolhaXml;
import contabil.liquidacao.DlgListaLiquidacao;

import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class DlgImportarGastoTxt extends JDialog {

   /**
    * Model of tblPrincipal, taken in the constructor after initComponents has installed an
    * EddyTableModel.
    */
   private EddyTableModel mdlPrincipal;

   /**
    * Supplies new transactions and the connections used by the balance queries.
    */
   private Acesso acesso;
   /**
    * Holds the loaded list only when no despesa is flagged as a problem; otherwise it is null.
    * importar and consultarFichasDespesa read it.
    */
   private List<Despesa> despesas;
   /**
    * One progress dialog reused for loading and importing. It is disposed at the end of each run
    * and shown again with setVisible.
    */
   private DlgProgresso progresso = new DlgProgresso(this, 0, 0);
   /**
    * Loading thread started by btnNavegarActionPerformed. It clears the field in its own finally
    * block, so closing the progress window afterwards does nothing.
    */
   private Thread thread;

   /**
    * Date for the empenhos as a Brazilian-format string. It starts empty and is filled by the
    * prompt in EmpenhoValido. btnNavegarActionPerformed does not reset it, so it is asked once and
    * reused for later files and for importar.
    */
   private String dt_str = "";

   /**
    * Set by EmpenhoValido when some line cannot be fully covered by empenho balances, and reset on
    * each Navegar. While it is true, btnImportarActionPerformed refuses to import.
    */
   private boolean bloqueado = false;
   /**
    * Row currently being filled by exibirDespesas. EmpenhoValido paints it red through this field,
    * so it must be assigned before EmpenhoValido is called.
    */
   private EddyTableModel.Row r;
   /**
    * Uses of empenhos accepted while loading, across all lines of the current file. It is
    * recreated on each Navegar so earlier files do not count against balances.
    */
   private ArrayList<DlgImportarGastoTxt.EmpenhoLista> listaEmpenho_;



   /**
    * Modeless dialog owned by the main window. initComponents must run first because the label,
    * model and table are read right after it. Closing the progress window calls the loading
    * thread's overridden interrupt, which stops it and closes its connection.
    */
   public DlgImportarGastoTxt(Acesso acesso) {
      super(Global.principal, false);
      this.acesso = acesso;
      initComponents();
      lblInconsistencia.setVisible(false);
      mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
      inicializarTabela();
      progresso.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            if (thread != null) {
               thread.interrupt();
               thread = null;
               Util.mensagemInformacao("Leitura cancelada!");
            }
         }
      });
   }

   /**
    * Lets the user pick a file and writes its absolute path to the read-only text field. On cancel
    * the field is emptied, which makes btnNavegarActionPerformed return without loading.
    */
   private void selecionarDiretorio() {
      JFileChooser arquivo = new JFileChooser();
      if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
         String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
         txtCaminho.setText(cam);
      } else {
         txtCaminho.setText("");
      }
   }

   /**
    * Defines the six columns in the order used by the setCellData indices in exibirDespesas (0
    * line through 5 value). Each gets the shared renderer and a preferred width from t. t is
    * indexed by column position, so it needs one entry per column.
    */
   private void inicializarTabela() {
      EddyTableModel.Column c = new EddyTableModel.Column();
      c.setColumn("Linha");
      c.setAlign(SwingConstants.RIGHT);
      mdlPrincipal.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Ficha");
      c.setAlign(SwingConstants.LEFT);
      mdlPrincipal.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Fornecedor");
      c.setAlign(SwingConstants.LEFT);
      mdlPrincipal.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Sub-elemento");
      c.setAlign(SwingConstants.LEFT);
      mdlPrincipal.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Empenho No.");
      c.setAlign(SwingConstants.RIGHT);
      mdlPrincipal.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Valor");
      c.setAlign(SwingConstants.RIGHT);
      mdlPrincipal.addColumn(c);
      EddyTableCellRenderer cr = new EddyTableCellRenderer();
      int t[] = {8, 20, 200, 100, 150, 40};
      for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
         tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
         tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
      }
   }


   /**
    * Rebuilds the table from the converted despesas, advancing the progress bar once per line.
    * EmpenhoValido fills the empenho column, and it may prompt for the date and change
    * listaEmpenho_ and bloqueado. At the end the buttons are enabled, and despesas kept, only if
    * no despesa is flagged as a problem.
    */
   private void exibirDespesas(List<Despesa> despesas) {
      mdlPrincipal.clearRows(false);
      boolean possuiInconsistencias = false;
      progresso.getLabel().setText("Processando informações...");
      progresso.setMaxProgress(despesas.size());
      int p = 1;
      for (Despesa d : despesas) {
         // r is pointed at the new row before EmpenhoValido runs, so a shortfall found there
         // paints this line.
         r = null;
         progresso.setProgress(p++);
         r = mdlPrincipal.addRow();
         r.setCellData(0, d.getLinha());
         r.setCellData(1, d.getFicha());
         r.setCellData(2, d.getFornecedor());
         r.setCellData(3, d.getSubelemento());
         String empenhos = EmpenhoValido(d.getDespesaEmpenho(), d.getVl(), d.getLinha());

         // Drops the trailing ", " left by EmpenhoValido. For "12, 40, " the trimmed length is 6,
         // so the last two characters go, leaving "12, 40".
         if (empenhos.trim().length() > 3) {
            empenhos = empenhos.substring(0, empenhos.length() - 2);
         }
         r.setCellData(4, empenhos);
         r.setCellData(5, Util.parseSqlToBrFloat(d.getVl()));
         // Only isProblema affects the buttons. A red row painted by EmpenhoValido instead blocks
         // import through bloqueado.
         if (d.isProblema()) {
            r.setRowForeground(Color.RED);
         }
         possuiInconsistencias |= d.isProblema();
      }
      mdlPrincipal.fireTableDataChanged();
      progresso.dispose();
      // Any flagged line disables both Importar and the ficha query and drops the list, so a
      // partly valid file cannot be imported.
      if (possuiInconsistencias) {
         Util.mensagemAlerta("Existe inconsistência(s) no arquivo! A opção de importar não será habilitada enquanto todas elas não forem resolvidas.");
         btnImportar.setEnabled(false);
         btnConsultarFichasDespesa.setEnabled(false);
         this.despesas = null;
      } else {
         btnImportar.setEnabled(true);
         btnConsultarFichasDespesa.setEnabled(true);
         this.despesas = despesas;
      }
   }

   /**
    * Next sub-empenho number for one empenho in the current org and exercise: max(NUMERO) + 1, or
    * 1 when none exist. With numbers 1 and 2 already present the result is 3. It runs on the
    * import connection, so slices inserted earlier in the same transaction are counted.
    */
   private int gerarNumeroSub(Connection c, int id_empenho) throws SQLException {
      String sql = "select coalesce(max(NUMERO), 0) + 1 from CONTABIL_EMPENHO\n"
              + "where ID_EMPENHO = ? and ID_ORGAO = ? and ID_EXERCICIO = ?";
      PreparedStatement ps = c.prepareStatement(sql);
      ps.setInt(1, id_empenho);
      ps.setString(2, Global.Orgao.id);
      ps.setInt(3, Global.exercicio);
      ResultSet rs = ps.executeQuery();
      rs.next();
      // The statement is closed in finally whether or not reading the value fails.
      try {
         return rs.getInt(1);
      } finally {
         rs.getStatement().close();
      }
   }

   private int gerarIdRegempenho(Connection c) throws SQLException {
      return Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");
   }

   /**
    * -1 means the despesa has no subelemento. It becomes null so parameter 8 of the insert is
    * written as null rather than -1.
    */
   private Object getIdSubelemento(int id_subelemento) {
      return id_subelemento == -1 ? null : id_subelemento;
   }

   private int gerarIdLiquidacao(Connection c) throws SQLException {
      return Acesso.generator(c, "GEN_LIQUIDACAO");
   }

   /**
    * Ficha whose budget balance went negative during the import. saldoNecessario keeps that
    * negative balance and is shown negated in the final list.
    */
   private class FichaSemSaldo {

      int ficha;
      double saldoNecessario;

      public FichaSemSaldo(int ficha, double saldoNecessario) {
         this.ficha = ficha;
         this.saldoNecessario = saldoNecessario;
      }
   }

   private class EmpenhoSemSaldo {

      int empenho;
      double saldoNecessario;

      public EmpenhoSemSaldo(int empenho, double saldoNecessario) {
         this.empenho = empenho;
         this.saldoNecessario = saldoNecessario;
      }
   }

   /**
    * Loops until Funcao reports the fornecedor authorized for the org. Each round asks the user.
    * Declining shows an alert and returns false. Accepting calls alterarCadastroFornecedor for the
    * working competency and login, then checks again.
    */
   private boolean isFornecedorAutorizado(int id_fornecedor) {
      while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id)) {
         if (!Util.confirmado("O fornecedor  não foi autorizado! Deseja autorizá-lo agora?")) {
            Util.mensagemAlerta("O fornecedor deve estar autorizado antes de importar a folha!");
            return false;
         }
         Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), Global.Usuario.login);
      }
      return true;
   }

   /**
    * Writes the import on connection c and returns false for every refusal shown to the user. The
    * caller commits only on true. It expects despesas to be non-null, which holds when Importar is
    * enabled, and dt_str to hold the date typed while loading.
    */
   boolean importar(Connection c) throws SQLException {

      // dt_str starts as an empty string, and loading does not finish without a date being
      // entered.
      if (dt_str == null) {
         Util.mensagemAlerta("É necessário digitar uma data!");
         return false;
      }

      Date dt = Util.parseBrStrToDate(dt_str);

      // The typed date must fall in the working exercise and month, or nothing is written.
      if (Util.getAno(dt) != Global.exercicio) {
         Util.mensagemAlerta("Ano digitado diferente do exercício digitado!");
         return false;
      }

      if (Util.getMes(dt) != Global.Competencia.mes) {
         Util.mensagemAlerta("Mês digitado diferente do mês de trabalho!");
         return false;
      }

      // Latest date of an EMO empenho in the org and exercise. The import date may equal it but
      // not be earlier. A latest date on the 20th with the 15th typed is refused.
      String sql = "select max(DATA)"
              + " from CONTABIL_EMPENHO where TIPO_DESPESA = 'EMO'"
              + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      ResultSet rs = c.createStatement().executeQuery(sql);
      rs.next();

      if (rs.getDate(1) != null && rs.getDate(1).getTime() > dt.getTime()) {
         Util.mensagemAlerta("Há empenho com data superior à data digitada!");
         return false;
      }

      progresso.setVisible(true);
      progresso.getLabel().setText("Importando despesas...");

      String sql_empenho = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, "
              + "ID_SUBELEMENTO, ID_FICHA, ID_FORNECEDOR, HISTORICO, VALOR, ORIGEM, VENCIMENTO, DATA, VL_ORIGINAL, COMP_CADASTRO, ID_APLICACAO, "
              + "ID_ORIGEM, TIPO_EMPENHO, ID_COMPRA,DOCUMENTO, ID_LICITACAO, ID_PROCESSO, ID_CONTRATO, OPERADOR, IMPRESSO) values (?, ?, ?, "
              + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

      String sql_liquidacao = "insert into CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, "
              + "DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, IMPRESSO, ID_APLICACAO13, OPERADOR) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

      // One origin id tagged GASTOTXT is shared by every sub-empenho of this run.
      int idOrigem = DlgImportarFolhaXml.gerarIdOrigem(c, "GASTOTXT");

      int p = 1;
      progresso.setMaxProgress(despesas.size());

      // TreeMaps keyed by ficha and regempenho. Iteration is in ascending key order, so the
      // shortfall list comes out sorted by ficha.
      Map<Integer, FichaSemSaldo> fichasSemSaldo = new TreeMap<>();
      Map<Integer, EmpenhoSemSaldo> empenhosSemSaldo = new TreeMap<>();
      // Amount already taken from each regempenho in this run. Each despesa's allocation subtracts
      // it from the database balance.
      Map<Integer, Double> vlUsadoEmpenho = new TreeMap<>();


      for (Despesa d : despesas) {
         progresso.setProgress(p++);
         // Flagged lines and lines not marked as empenho are skipped without writing anything.
         if (d.isProblema() || !d.isEmpenho()) {
            continue;
         }
         // An unauthorized fornecedor aborts the whole import, including rows already inserted for
         // earlier lines.
         if (!this.isFornecedorAutorizado(d.getId_fornecedor())) {
            c.rollback();
            return false;
         }

         // Every row uses the typed date, not a date from the line. The vencimento is taken from
         // the line when it has one.
         java.sql.Date data = new java.sql.Date(dt.getTime());
         java.sql.Date vencimento = (d.getVencimento() == null ? null : new java.sql.Date(d.getVencimento().getTime()));

         Object id_subelemento = this.getIdSubelemento(d.getId_subelemento());
         String documento = d.getDespesa_documento();

         // vlAtual tracks how much of this despesa is already covered by slices. It stops new
         // slices once it reaches vlDespesa.
         double vlDespesa = d.getVl();
         double vlAtual = 0;
         //cada despesa do txt pode possuir N despesas_empenho que serão a entrada das despesas (contabil_empenho)
         for (DespesaEmpenho listaEmpenho : d.getDespesaEmpenho()) { // verificar se possui empenhos para batimento dos sub-empenhos
            // Balances are computed as of dt_str through acesso's connections, not through c.
            if (isEmpenhoComSaldo(listaEmpenho.getId_regempenho(), dt_str)) {

               double saldoEmpenho = getSaldoEmpenho(listaEmpenho.getId_regempenho(), dt_str);
               // Slices already inserted in this transaction are not seen by getSaldoEmpenho.
               if (vlUsadoEmpenho.containsKey(listaEmpenho.getId_regempenho())) {
                  saldoEmpenho -= vlUsadoEmpenho.get(listaEmpenho.getId_regempenho());
               }

               // A slice is made only when the empenho still has balance after earlier slices and
               // the despesa is not yet covered. Example: a despesa of 1000 over empenhos with 600
               // and 800 gives slices of 600 and 400, and the second empenho then offers only 400
               // to later lines.
               if (saldoEmpenho > 0 && vlAtual < (vlDespesa)) {
                  int idRegempenho = -1;
                  PreparedStatement ps = c.prepareStatement(sql_empenho);
                  /*id do registro de empenho*/
                  idRegempenho = gerarIdRegempenho(c);
                  ps.setInt(1, idRegempenho);
                  /*id do empenho original*/
                  ps.setInt(2, listaEmpenho.getId_empenho());
                  /*SEO = Sub-empenho orçamentário*/
                  ps.setString(3, "SEO");
                  /*Numero da sub-empenho. Para cada empenho deve haver um número sequencial*/
                  ps.setInt(4, gerarNumeroSub(c, listaEmpenho.getId_empenho()));
                  /*ano de exercicio do empenho*/
                  ps.setInt(5, Global.exercicio);
                  /*id do orgão*/
                  ps.setString(6, Global.Orgao.id);

                  ps.setInt(7, listaEmpenho.getModalidade());
                  /*id do subelemento*/
                  ps.setObject(8, id_subelemento);
                  /*ficha*/
                  ps.setInt(9, d.getId_ficha());
                  /*id fornecedor*/
                  ps.setInt(10, d.getId_fornecedor());
                  /*Histórico!*/
                  String historico_empenho = d.getHistorico();
                  ps.setString(11, historico_empenho);
                  /*valor*/
                  if (saldoEmpenho <= (vlDespesa - vlAtual)) {
                     ps.setDouble(12, saldoEmpenho);
                  } else {
                     ps.setDouble(12, (vlDespesa - vlAtual));
                  }

                  ps.setString(13, "GASTOTXT");
                  ps.setDate(14, vencimento);
                  /*data do empenho*/
                  ps.setDate(15, data);
                  // VL_ORIGINAL receives the full despesa value, not the slice.
                  ps.setDouble(16, d.getVl());
                  /*período de cadastramento*/
                  ps.setInt(17, Global.Competencia.getValue());
                  // Plan account looked up by its fixed code for the exercise on each slice. It is
                  // also stored in the liquidation's ID_APLICACAO13.
                  int id_aplicacao = Funcao.getIdPlanoConta(c, "213110102", Global.exercicio);
                  ps.setInt(18, id_aplicacao);
                  /*id de origem*/
                  ps.setInt(19, idOrigem);
                  ps.setString(20, "E");
                  ps.setInt(21, listaEmpenho.getId_compra());
                  /*documento*/
                  ps.setString(22, documento);

                  ps.setString(23, listaEmpenho.getLicitacao());
                  ps.setString(24, d.getProcesso());

                  /*ID contrato*/
                  if (listaEmpenho.getContrato() == null || listaEmpenho.getContrato().equals("")) {
                     ps.setNull(25, java.sql.Types.NULL);
                  } else {
                     ps.setString(25, listaEmpenho.getContrato());
                  }

                  /*login*/
                  ps.setString(26, Global.Usuario.login);

                  // IMPRESSO starts as 'N' so labAtualizarImpressoMouseClicked can later mark the
                  // row as printed.
                  ps.setString(27, "N");
                  ps.executeUpdate();
                  ps.close();

                  // Each sub-empenho gets one liquidation with the same date, document and
                  // history, linked through idRegempenho.
                  ps = c.prepareStatement(sql_liquidacao);

                  /*id da liquidacao*/
                  ps.setInt(1, gerarIdLiquidacao(c));
                  /*id regempenho*/
                  ps.setInt(2, idRegempenho);
                  ps.setString(3, "N");
                  /*data da liquidacao*/
                  ps.setDate(4, data);
                  /*documento*/
                  ps.setString(5, documento);

                  String historico = d.getHistorico();
                  ps.setString(6, historico);
                  // Adds the same min(balance, remaining) as the slice. This must happen before
                  // vlAtual advances below, because the remaining value is computed from vlAtual.
                  vlUsadoEmpenho.put(listaEmpenho.getId_regempenho(), (vlUsadoEmpenho.containsKey(listaEmpenho.getId_regempenho()) ? vlUsadoEmpenho.get(listaEmpenho.getId_regempenho()) : 0.0) + Math.min(saldoEmpenho, vlDespesa - vlAtual));
                  /*valor a liquidar*/
                  if (saldoEmpenho <= (vlDespesa - vlAtual)) {
                     ps.setDouble(7, saldoEmpenho);
                     vlAtual += saldoEmpenho;
                  } else {
                     ps.setDouble(7, (vlDespesa - vlAtual));
                     vlAtual += (vlDespesa - vlAtual);
                  }
                  /*data de vencimento*/
                  ps.setDate(8, vencimento);
                  ps.setString(9, "N");
                  /*id da aplicação*/
                  ps.setInt(10, id_aplicacao);
                  ps.setString(11, Global.Usuario.login);
                  ps.executeUpdate();
                  ps.close();

                  // Budget figures for the ficha at the typed date, read on c. Index 0 minus index
                  // 1 is the balance left. A shortfall is recorded only if it is still negative
                  // after adding 0.005 and truncating to two places.
                  double[] vlOrcada = Funcao.getOrcadaDespesaContabil(c, Global.Orgao.id, Global.exercicio, d.getId_ficha(), Util.parseSqlDate(dt_str));

                  if (Util.truncarValor(vlOrcada[0] - vlOrcada[1] + 0.005, 2) < 0) {
                     FichaSemSaldo f = fichasSemSaldo.get(d.getId_ficha());
                     // A later reading for the same ficha overwrites the stored balance instead of
                     // adding to it, because each reading is a fresh total.
                     if (f == null) {
                        f = new FichaSemSaldo(d.getId_ficha(), vlOrcada[0] - vlOrcada[1]);
                        fichasSemSaldo.put(d.getId_ficha(), f);
                     } else {
                        f.saldoNecessario = vlOrcada[0] - vlOrcada[1];
                     }
                  }
               }
            }

         }
      }
      progresso.dispose();

      // Any ficha short of budget lists the amounts needed, rolls back and returns false. Budgeted
      // 500 against 650 used stores -150, which is listed as 150.
      if (!fichasSemSaldo.isEmpty()) {
         EddyListModel mdl = new EddyListModel();
         for (FichaSemSaldo f : fichasSemSaldo.values()) {
            mdl.addElement("Ficha " + f.ficha + " - Saldo necessário: " + Util.parseSqlToBrFloat(Double.valueOf(f.saldoNecessario * -1)));
         }
         DlgLista dlg = new DlgLista(Global.principal, true, mdl, null, "Fichas sem saldo");
         dlg.setVisible(true);
         c.rollback();
         return false;
      }
      return true;
   }

   /**
    * When data is a valid date the empenhado amount is taken as of that date; otherwise without a
    * date limit.
    */
   private double getVlEmpenhada(int id_regempenho, String data) {
      if (Util.isDate(data)) {
         return Funcao.getSaldoEmpenhado(acesso.getConexao(), id_regempenho, Util.parseBrStrToDate(data));
      }
      return Funcao.getSaldoEmpenhado(acesso, id_regempenho);
   }

   private double getVlSubEmpenho(int id_regempenho) {
      return Funcao.getSaldoSubempenhos(acesso, id_regempenho);
   }

   private double getVlEmpLiquidado(int id_regempenho) {
      return Funcao.getSaldoLiquidado(acesso, id_regempenho);
   }

   /**
    * Balance = empenhado - sub-empenhado - liquidado, and it is true only when the result is above
    * zero. With 1000, 300 and 200 the balance is 500, so true.
    */
   private boolean isEmpenhoComSaldo(int id_regempenho, String data) {
      double vlEmpenhada = getVlEmpenhada(id_regempenho, data);
      double vlSubEmpenho = getVlSubEmpenho(id_regempenho);
      double vlLiquidado = getVlEmpLiquidado(id_regempenho);
      double saldo = vlEmpenhada - vlSubEmpenho - vlLiquidado;
      return saldo > 0;
   }

   /**
    * Same calculation as isEmpenhoComSaldo, returning the amount itself, which may be zero or
    * negative.
    */
   private double getSaldoEmpenho(int id_regempenho, String data) {
      double vlEmpenhada = getVlEmpenhada(id_regempenho, data);
      double vlSubEmpenho = getVlSubEmpenho(id_regempenho);
      double vlLiquidado = getVlEmpLiquidado(id_regempenho);
      return vlEmpenhada - vlSubEmpenho - vlLiquidado;
   }

   /**
    * Passes the current list to the query dialog. That list is null after a file with flagged
    * lines, but the button is disabled then.
    */
   private void consultarFichasDespesa() {
      DlgGastoTxtConsultarFichasDespesa dlg = new DlgGastoTxtConsultarFichasDespesa(this, acesso, despesas);
      dlg.setVisible(true);
   }

   /**
    * Builds the widgets and routes each button and link click to its handler. Importar and the
    * ficha query start disabled until a file loads without flagged lines.
    */
   private void initComponents() {

      jScrollPane1 = new JScrollPane();
      tblPrincipal = new JTable();
      jLabel1 = new JLabel();
      txtCaminho = new JTextField();
      btnNavegar = new JButton();
      lblInconsistencia = new JLabel();
      btnImportar = new JButton();
      btnConsultarFichasDespesa = new JButton();
      labImprimir = new EddyLinkLabel();
      labListagem1 = new EddyLinkLabel();
      labAtualizarImpresso = new EddyLinkLabel();
      labListagem = new EddyLinkLabel();

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Importação da folha de pagamento (TXT)");

      // The constructor casts this model back to EddyTableModel, so it must stay that type.
      tblPrincipal.setModel(new EddyTableModel());
      jScrollPane1.setViewportView(tblPrincipal);

      jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
      jLabel1.setText("Caminho a importar:");

      txtCaminho.setEditable(false);
      txtCaminho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

      btnNavegar.setBackground(new Color(204, 204, 204));
      btnNavegar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
      btnNavegar.setText("Navegar");
      btnNavegar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnNavegarActionPerformed(evt);
         }
      });

      lblInconsistencia.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
      lblInconsistencia.setForeground(new Color(255, 0, 0));
      lblInconsistencia.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png"))); // NOI18N
      lblInconsistencia.setText("Inconsistências");

      btnImportar.setBackground(new Color(204, 204, 204));
      btnImportar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
      btnImportar.setText("Importar");
      btnImportar.setEnabled(false);
      btnImportar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnImportarActionPerformed(evt);
         }
      });

      btnConsultarFichasDespesa.setBackground(new Color(204, 204, 204));
      btnConsultarFichasDespesa.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
      btnConsultarFichasDespesa.setText("Consultar fichas de despesa");
      btnConsultarFichasDespesa.setEnabled(false);
      btnConsultarFichasDespesa.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnConsultarFichasDespesaActionPerformed(evt);
         }
      });

      labImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
      labImprimir.setText("Imprimir sub-empenho");
      labImprimir.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
      labImprimir.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            labImprimirMouseClicked(evt);
         }
      });

      labListagem1.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
      labListagem1.setText("Listagem sub-empenho");
      labListagem1.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
      labListagem1.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            labListagem1MouseClicked(evt);
         }
      });

      labAtualizarImpresso.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
      labAtualizarImpresso.setText("Atualizar como impresso");
      labAtualizarImpresso.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
      labAtualizarImpresso.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            labAtualizarImpressoMouseClicked(evt);
         }
      });

      labListagem.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
      labListagem.setText("Listagem de liquidação");
      labListagem.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
      labListagem.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            labListagemMouseClicked(evt);
         }
      });

      // Table on top, path and buttons below it, and the four link labels aligned to the right at
      // the bottom.
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
              layout.createParallelGroup(Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
              .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)
              .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
              .addComponent(jLabel1)
              .addComponent(txtCaminho, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(Alignment.TRAILING)
              .addGroup(layout.createSequentialGroup()
              .addComponent(btnNavegar)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(btnConsultarFichasDespesa)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(btnImportar))
              .addComponent(lblInconsistencia)))
              .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
              .addGap(0, 0, Short.MAX_VALUE)
              .addComponent(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(labListagem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
              .addContainerGap())
              );
      layout.setVerticalGroup(
              layout.createParallelGroup(Alignment.LEADING)
              .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
              .addContainerGap()
              .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.UNRELATED)
              .addGroup(layout.createParallelGroup(Alignment.BASELINE)
              .addComponent(jLabel1)
              .addComponent(lblInconsistencia))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(Alignment.BASELINE)
              .addComponent(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
              .addComponent(btnImportar)
              .addComponent(btnConsultarFichasDespesa)
              .addComponent(btnNavegar))
              .addPreferredGap(ComponentPlacement.UNRELATED)
              .addGroup(layout.createParallelGroup(Alignment.CENTER, false)
              .addComponent(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(labListagem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              );

      pack();
   }

   /**
    * Uses a fresh transaction for each attempt. It commits only when importar returns true and
    * rolls back on false, even if importar already did. On an exception it also closes the
    * progress dialog. The connection is closed in every case.
    */
   private void btnImportarActionPerformed(ActionEvent evt) {

      if (bloqueado) {
         Util.mensagemAlerta("Verifique os sados dos empenhos e importe novamente");
         return;
      }


      Connection c = acesso.novaTransacao();
      try {
         if (importar(c)) {
            c.commit();
            Util.mensagemInformacao("Arquivo importado com sucesso!");
         } else {
            c.rollback();
         }
      } catch (Exception ex) {
         try {
            c.rollback();
         } catch (SQLException ex2) {
            ex2.printStackTrace();
         }
         progresso.dispose();
         Util.erro("Falha ao importar folha!", ex);
      } finally {
         try {
            c.close();
         } catch (SQLException ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Clears the recorded empenho uses and the block flag before picking a file, so each file is
    * judged on its own. An empty path returns at once, and a path that is not a file is ignored.
    */
   private void btnNavegarActionPerformed(ActionEvent evt) {
      listaEmpenho_ = new ArrayList<>();
      bloqueado = false;
      selecionarDiretorio();
      final File f = new File(txtCaminho.getText());
      if (txtCaminho.getText().trim().isEmpty()) {
         return;
      }
      if (f.isFile()) {
         progresso.setVisible(true);
         progresso.getLabel().setText("Carregando arquivo...");
         progresso.setIndeterminado(true);
         // The loading thread keeps its connection in a field so the overridden interrupt can
         // close it. The progress window's close handler reaches it through the thread field.
         thread = new Thread() {
            private Connection c;

            @Override
            public void interrupt() {
               thread.stop();
               try {
                  if (c != null) {
                     c.close();
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }

            @Override
            public void run() {
               try {
                  // Lines are read before the connection is opened. The connection is set
                  // read-only because conversion only queries.
                  List<String> linhas = new LinkedList<>();
                  Util.lerTxt(f.getPath(), linhas);
                  c = acesso.novaTransacao();
                  try {
                     c.setReadOnly(true);
                     List<Despesa> despesas = ConverterTxt.converter(c, linhas);
                     progresso.setIndeterminado(false);
                     // The table is filled inside the try, before the connection is closed, and
                     // the progress bar switches from indeterminate to counting lines.
                     exibirDespesas(despesas);
                  } finally {
                     c.close();
                  }
               } catch (Exception ex) {
                  progresso.dispose();
                  Util.erro("Falha ao carregar arquivo!", ex);
               } finally {
                  // Cleared on success and on failure, so a later close of the progress window
                  // does not try to stop a finished thread.
                  thread = null;
               }
            }
         };
         thread.start();
      }
   }

   /**
    * Any failure of the query dialog is reported with one generic message.
    */
   private void btnConsultarFichasDespesaActionPerformed(ActionEvent evt) {
      try {
         consultarFichasDespesa();
      } catch (Exception ex) {
         Util.mensagemErro("Há algum problema com o arquivo indicado. Inicie a importação para detalhes.");
      }

   }

   /**
    * Yes opens the orçamentário sub-empenho dialog; any other answer opens the restos dialog.
    */
   private void labImprimirMouseClicked(MouseEvent evt) {

      if (Util.confirmado("Imprimir liquidações orçamentarias?")) {
         DlgEmissaoSubOrcamentario dlg = new DlgEmissaoSubOrcamentario(acesso, 1);
         dlg.setVisible(true);
      } else {
         DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
         dlg.setVisible(true);
      }
   }

   private void labListagem1MouseClicked(MouseEvent evt) {

      if (Util.confirmado("Imprimir Empenhos orçamentarios?")) {
         DlgEmissaoSubOrcamentario dlg = new DlgEmissaoSubOrcamentario(acesso, 2);
         dlg.setVisible(true);
      } else {
         DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
         dlg.setVisible(true);
      }
   }

   /**
    * On Yes, marks as printed the current login's unprinted liquidations, then the org's SEO and
    * SER sub-empenhos by the same login. A failed update throws with the last message from acesso.
    */
   private void labAtualizarImpressoMouseClicked(MouseEvent evt) {
      String[] opcoes = new String[]{"Sim", "Não"};
      if (JOptionPane.showOptionDialog(this, "Considerar liquidações e sub-empenhos como impressso ?", "Confirmação",
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
              null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
         String sql = "UPDATE CONTABIL_LIQUIDACAO SET IMPRESSO = 'S' WHERE OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " AND IMPRESSO = 'N' ";

         boolean bOk = acesso.executarSQLDireto(sql);
         if (!bOk) {
            throw new RuntimeException("Falha ao atualizar liquidacao. " + acesso.getUltimaMensagem());
         }

         sql = "UPDATE CONTABIL_EMPENHO SET IMPRESSO = 'S' WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA in ('SEO', 'SER')  AND OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " AND IMPRESSO = 'N'";

         bOk = acesso.executarSQLDireto(sql);
         if (!bOk) {
            throw new RuntimeException("Falha ao atualizar item sub-empenho. " + acesso.getUltimaMensagem());
         }
      }
   }

   /**
    * Yes opens the liquidation listing with GPS generation turned off; any other answer opens the
    * restos dialog.
    */
   private void labListagemMouseClicked(MouseEvent evt) {

      if (Util.confirmado("Imprimir liquidações orçamentarias?")) {
         DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
         dlg.setVisible(true);
         dlg.setNaoGerarGPS(true);
      } else {
         DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 2);
         dlg.setVisible(true);
      }
   }

   /**
    * Previews how one despesa's value would be split over its empenhos and returns the accepted
    * empenho ids joined with ", ". The first call keeps prompting until a date in the working
    * month is given. A wrong month shows an alert before asking again. Later calls reuse dt_str.
    */
   private String EmpenhoValido(ArrayList<DespesaEmpenho> lista, double vlDespesa, int linha) {

      while ((dt_str.isEmpty()) || (Util.getMes(dt_str) != Global.Competencia.mes)) {
         if (!dt_str.isEmpty() && (Util.getMes(dt_str) != Global.Competencia.mes)) {
            Util.mensagemAlerta("O mês deve ser " + Global.Competencia.mes);
         }
         dt_str = DlgData.lerData(this, "Digite uma data para os empenhos", Global.exercicio);
      }
      String result = "";
      double vlAtual = 0;
      for (DespesaEmpenho despesaEmpenho : lista) {
         double saldoEmpenho = getSaldoEmpenho(despesaEmpenho.getId_regempenho(), dt_str);
         // Takes an empenho only while it has balance, the value is not yet covered and
         // hasListSaldo accepts it. The coverage grows by min(balance, remaining).
         if (saldoEmpenho > 0 && vlAtual < vlDespesa) {
            if (hasListSaldo(despesaEmpenho.getId_empenho(), saldoEmpenho, vlDespesa)) {
               result += despesaEmpenho.getId_empenho() + ", ";
               // Records against the empenho only the part of the despesa taken from it.
               listaEmpenho_.add(new DlgImportarGastoTxt.EmpenhoLista(despesaEmpenho.getId_empenho(), Math.min(saldoEmpenho, vlDespesa - vlAtual)));
               if (saldoEmpenho <= (vlDespesa - vlAtual)) {
                  vlAtual += saldoEmpenho;
               } else {
                  vlAtual += (vlDespesa - vlAtual);
               }
            }
         }
      }
      // Compares coverage and value rounded to cents. Despesa 1000 over balances 600 and 300
      // reaches 900, so the row turns red and bloqueado blocks the import.
      if (Util.truncarValor(vlAtual + 0.005, 2) != Util.truncarValor(vlDespesa + 0.005, 2)) {
         System.out.println("Não foi possível encontrar empenhos suficientes para completar o valor da despesa. (Linha " + linha + ")");
         bloqueado = true;
         r.setRowForeground(Color.RED);
      }
      return result;
   }

   /**
    * Sums what earlier lines of this file took from idEmpenho. It accepts the empenho if nothing
    * was taken yet, or if the balance minus that sum still exceeds this despesa's whole value.
    * With balance 1000 and 300 taken, a despesa of 500 passes (700 > 500) but 800 does not.
    */
   private boolean hasListSaldo(int idEmpenho, double saldoEmpenho, double vlDespesa) {
      double sumEmpenho = 0;
      for (DlgImportarGastoTxt.EmpenhoLista objEmpList : listaEmpenho_) {
         if (objEmpList.getIdEmpenho() == idEmpenho) {
            sumEmpenho += objEmpList.getValor();
         }
      }
      if ((saldoEmpenho - sumEmpenho) > vlDespesa || sumEmpenho == 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * One entry per accepted use of an empenho during loading. valor holds the part of the despesa
    * taken from the empenho.
    */
   private class EmpenhoLista {

      private int idEmpenho;
      private double valor;

      public EmpenhoLista(int idEmpenho, double valor) {
         this.idEmpenho = idEmpenho;
         this.valor = valor;
      }

      public int getIdEmpenho() {
         return idEmpenho;
      }

      public void setIdEmpenho(int idEmpenho) {
         this.idEmpenho = idEmpenho;
      }

      public double getValor() {
         return valor;
      }

      public void setValor(double valor) {
         this.valor = valor;
      }
   }
   /**
    * Widgets created in initComponents. The constructor and handlers use them only after it has
    * run.
    */
   private JButton btnConsultarFichasDespesa;
   private JButton btnImportar;
   private JButton btnNavegar;
   private JLabel jLabel1;
   private JScrollPane jScrollPane1;
   private EddyLinkLabel labAtualizarImpresso;
   private EddyLinkLabel labImprimir;
   private EddyLinkLabel labListagem;
   private EddyLinkLabel labListagem1;
   private JLabel lblInconsistencia;
   private JTable tblPrincipal;
   private JTextField txtCaminho;
}
