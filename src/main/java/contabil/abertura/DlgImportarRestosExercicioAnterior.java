/*
 * Generates the restos a pagar of an exercise: the user picks an exercise, a background load lists
 * its EMO empenhos that still have an unpaid balance, and the import copies each listed empenho
 * into a new EMR record carrying that balance, along with its sub-empenhos, one liquidation and
 * its retentions. The list is built by preencherTabela from the sums returned by getEmpenhado,
 * getPago and getAnulado. importar takes its empenhos and their saldos only from the rows of
 * mdlPrincipal. The writes of importar, removerRestos and quitarRestosPagos run on one connection
 * from acesso.novaTransacao and are committed or rolled back by the action that called them. The
 * exercise that importar checks, clears and stamps on retentions is Global.exercicio, not the
 * combo selection.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.SwingConstants;

public class DlgImportarRestosExercicioAnterior extends javax.swing.JDialog
{
    /**
     * Database gateway passed in by the caller; used for the sum queries, for opening transactions
     * and for the supplier checks.
     */
    private Acesso acesso;
    /**
     * Model behind tblPrincipal, read from the table in the constructor after initComponents;
     * column 0 holds an Empenho and column 8 the formatted saldo, both of which importar reads
     * back.
     */
    private EddyTableModel mdlPrincipal;
    /**
     * Non-null only while a load started by preencherTabela is running; run's finally and the
     * overridden interrupt both set it back to null.
     */
    private Thread threadExportar;
    /**
     * When true the exercise list also includes Global.exercicio and the import button reads
     * "Gerar"; changing it later through setConsideraAnoAtual does not refill the combo, because
     * only the constructor path reads it.
     */
    private boolean consideraAnoAtual;

    /**
     * Fills the exercise combo from EXERCICIO, newest first; with Global.exercicio = N the list
     * holds N-1 and older, and also N when consideraAnoAtual is set.
     */
    private void preencherExercicios()
    {
            String sql = "select ID_EXERCICIO from EXERCICIO where ID_EXERCICIO " + (consideraAnoAtual ? " <= " : " < " ) + Global.exercicio +
                         "\norder by 1 desc";
            Vector <Object[]> v = acesso.getVector(sql);
            // The leading null item gives a blank choice, which txtExercicioActionPerformed
            // answers by clearing the table without starting a load.
            txtExercicio.addItem(null);
            for(Object[] obj : v)
            {
                txtExercicio.addItem(obj[0]);
            }
    }


    /**
     * Builds the modal dialog in a fixed order: initComponents must create the combo, table and
     * progress bar before preencherExercicios fills the combo and the model is taken from
     * tblPrincipal, and inicializarTabela needs mdlPrincipal already set.
     */
    public DlgImportarRestosExercicioAnterior(Acesso acesso, java.awt.Frame parent, boolean considerarAnoAtual)
    {
        super(parent, true);
        consideraAnoAtual = considerarAnoAtual;
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(parent);
        preencherExercicios();
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        pbProgresso.setVisible(false);

        // Runs after setLocationRelativeTo, so this fixed size and screen-centred position are the
        // ones that remain.
        centralizar_form();

        // Only the caption changes; the button calls importar in both modes.
        if(considerarAnoAtual)
        {
            btnImportar.setText("Gerar");
        }
    }

    /**
     * Forces a 750 x 480 size and centres the window on the screen; on a 1366 x 768 screen x =
     * (1366 - 750) / 2 = 308 and y = (768 - 480) / 2 = 144.
     */
    public final void centralizar_form()
    {
    	this.setSize(750, 480);
		
		Dimension dimension = this.getToolkit().getScreenSize();
		
		// The cast applies to the difference before the division, so an odd gap is rounded down by
		// integer division, for example 615 / 2 = 307.
		int x = (int)(dimension.getWidth() - this.getSize().getWidth())/2;
		int y = (int)(dimension.getHeight() - this.getSize().getHeight())/2;
		
		this.setLocation(x, y);
		
    } 

    /**
     * Declares the nine display columns; their order is fixed because preencherTabela writes cells
     * by index 0 to 8 and importar reads column 0 for the Empenho key and column 8 for the saldo a
     * pagar.
     */
    private void inicializarTabela()
    {

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Exercício");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data ");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Despesa");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenhado");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Anulado");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Saldo a Pagar");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        // Preferred widths in column order; the array needs one entry per column, since the loop
        // below indexes it by column position and a tenth column without a width would throw.
        int[] t = {20, 20, 30, 30, 30, 130, 45, 45, 45};

        for(int i=0;i<tblPrincipal.getColumnModel().getColumnCount();i++)
        {
            // A single renderer instance is shared by every column.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }

    }

    /**
     * Cell value of column 0: the table shows the empenho number through toString, while importar
     * uses id_regempenho to read the full source record again.
     */
    private class Empenho
    {
        int id_regempenho;
        int id_empenho;

        @Override
        public String toString()
        {
            return String.valueOf(id_empenho);
        }

        public Empenho(int id_regempenho, int id_empenho)
        {
            this.id_regempenho = id_regempenho;
            this.id_empenho = id_empenho;
        }
    }

    /**
     * Returns the committed amount of an empenho. For EMO it sums VALOR over the EMO and EOA rows
     * of id_exercicio, so annulment rows are already inside the total. For any other type it sums
     * the EMR rows and adds the matching variations, because vl_cancelado is the negated variation
     * sum and is then subtracted. Example: EMR rows summing 1000 and variations summing -200 give
     * vl_cancelado 200 and a result of 800.
     */
    public double getEmpenhado(int id_empenho, String tipo, int id_exercicio)
    {
        double vl_cancelado = 0.0;
        String sql;
        if(tipo.equals("EMO"))
        {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho +
                  " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
        }
        else
        {
            // Variations are looked up under exercise Global.exercicio - 1, with V.ANO matching
            // the empenho's exercise.
            int ano = Global.exercicio - 1;
            // Limits the variations to the listed fichas or plan accounts; the left joins keep a
            // variation with no matching event or plan when its ficha is in the list.
            final String where_sql = "\nand (v.ID_FICHA IN (8,50,53,54) or p.ID_PLANO IN ('891220100', '632910100', '631990000')) ";
            sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V\n" +
                    "\nleft join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO" +
                    "\nleft join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO" +
                    "\nWHERE V.ID_EMPENHO = " + id_empenho +
                           " AND V.ID_EXERCICIO = " + ano  +
                           "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                           "\nAND V.ANO = " + id_exercicio +
                            where_sql;
            Vector c = acesso.getVector(sql);
            Object[] lin_c = (Object[]) c.get(0);
            vl_cancelado = Util.extrairDouble(lin_c[0]) * -1d;
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho +
              " AND TIPO_DESPESA = 'EMR' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
            
        }
        Vector v = acesso.getVector(sql);
        // An aggregate SUM without GROUP BY yields exactly one row, so get(0) exists even when no
        // empenho row matches.
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairDouble(lin[0]) - vl_cancelado;
    }

    /**
     * Sums liquidations of the empenho over the main and sub-empenho types of its group (EMO, EOA,
     * SEO, SOA, or EMR, ERA, SER, SRA for any other tipo), keeping only those whose DATA falls in
     * calendar year exercicio rather than filtering on an exercise column.
     */
    public double getLiquidado(int id_empenho, String tipo, int exercicio)
    {
        String sql_tipo = "";
        if(tipo.equals("EMO"))
        {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
        }
        else
        {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
        }
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" +
                     "\nWHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho +
                     "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     "\nAND EXTRACT(YEAR FROM L.DATA) = " + exercicio;
        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums payments made against any record of the empenho's group, for the same type sets as
     * getLiquidado, filtered by the payment's own ID_EXERCICIO; preencherTabela subtracts this
     * from getEmpenhado to get the saldo.
     */
    public double getPago(int id_empenho, String tipo, int exercicio)
    {
        String sql_tipo = "";
        if(tipo.equals("EMO"))
        {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
        }
        else
        {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E" +
                     "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO" +
                     "\nWHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND P.ID_EXERCICIO = " + exercicio;
        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums only the annulment rows (EOA for EMO, ERA otherwise) of the given exercise;
     * preencherTabela shows this in the Anulado column and leaves it out of the saldo, since
     * getEmpenhado already includes the EOA rows.
     */
    public double getAnulado(int id_empenho, String tipo, int exercicio)
    {
        String sql_tipo = "";
        if(tipo.equals("EMO"))
        {
            sql_tipo = "'EOA'";
        }
        else
        {
            sql_tipo = "'ERA'";
        }
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E" +
                     "\nWHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho +
                     " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND E.ID_EXERCICIO = " + exercicio;
        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Loads the table on a separate thread. The EMO empenhos of id_exercicio are read on their own
     * transaction, and each one's saldo is empenhado minus pago; only a positive saldo produces a
     * row. Example: empenhado 850 and pago 600 give a row whose Saldo a Pagar is 250, while pago
     * 850 gives 0 and the empenho is left out.
     */
    private void preencherTabela(final int id_exercicio)
    {
        // Only one load runs at a time. The exercise combo is disabled while a load is in progress,
        // and run's finally clears the field and re-enables it so the next selection can start.
        if(threadExportar == null)
        {
            // start is overridden so the combo and import button are disabled on the calling
            // thread before the worker begins, leaving no moment in which another selection or an
            // import can start.
            threadExportar = new Thread()
            {
                @Override
                public void start()
                {
                    btnImportar.setEnabled(false);
                    txtExercicio.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }

                @Override
                public void run()
                {
                    try
                    {
                        String sql = "";
                        int ano = id_exercicio - 1;

                        Connection c = null;
                        ResultSet rs = null;
                        try
                        {
                            
                            // Lists only EMO rows of the chosen exercise and organ; the left joins
                            // keep an empenho whose ficha, supplier or despesa is missing, with
                            // those cells then null. ORDER BY 1 sorts by the empenho date.
                            sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, FH.ID_APLICACAO, FH.ID_UNIDADE, " +
                                    "E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, E.TIPO_DESPESA, D.ID_DESPESA\n" +
                                    "FROM CONTABIL_EMPENHO E\n" +
                                    "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n\n" +
                                    "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n\n" +
                                    "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND E.ID_EXERCICIO = " + id_exercicio +
                                    " ORDER BY 1";

                            // The listing runs on its own transaction connection, which the
                            // finally below closes together with the statement.
                            c = acesso.novaTransacao();
                            rs = c.createStatement().executeQuery(sql);

                            while(rs.next())
                            {
                                // Three further queries run for each empenho, each through
                                // acesso.getVector, using the number and type of the current
                                // result row.
                                double vl_empenhado = getEmpenhado(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), id_exercicio);
                                double vl_pago = getPago(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), id_exercicio);
                                double vl_anulado = getAnulado(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), id_exercicio);
                                // Annulments are not subtracted again here because getEmpenhado
                                // already sums the EOA rows.
                                double vl_divida = (vl_empenhado - vl_pago);

                                // A zero or negative saldo, as with a fully paid or overpaid
                                // empenho, produces no row.
                                if (vl_divida > 0d)
                                {
                                    EddyTableModel.Row r = mdlPrincipal.addRow();
                                    r.setCellData(0, new Empenho(rs.getInt("ID_REGEMPENHO"), rs.getInt("ID_EMPENHO")));
                                    r.setCellData(1, rs.getInt("ID_EXERCICIO"));
                                    // Column 8 below is read back by importar as a String and
                                    // passed to Util.parseBrStrToDouble, so whatever
                                    // parseSqlToBrFloat writes there has to be accepted by that
                                    // parser.
                                    r.setCellData(2, Util.parseSqlToBrDate(rs.getDate("DATA")));
                                    r.setCellData(3, rs.getString("ID_APLICACAO"));
                                    r.setCellData(4, rs.getString("ID_DESPESA"));
                                    r.setCellData(5, rs.getString("FORNECEDOR"));
                                    r.setCellData(6, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
                                    r.setCellData(7, Util.parseSqlToBrFloat(vl_anulado));
                                    r.setCellData(8, Util.parseSqlToBrFloat(vl_divida));
                                }

                            }
                            // The table is notified once, after every row has been added.
                            mdlPrincipal.fireTableDataChanged();

                        }
                        catch(Exception ex)
                        {
                            // Wrapping the failure lets it leave run; the finally blocks still
                            // close the connection and restore the controls.
                            throw new RuntimeException(ex);
                        }
                        finally
                        {
                            try
                            {
                                // Closing the statement through the result set releases the
                                // listing cursor before the connection is closed.
                                rs.getStatement().close();
                                c.close();
                            }
                            catch(SQLException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                    finally
                    {
                        // On every outcome the progress bar is hidden, the controls are re-enabled
                        // and the field is cleared, so a new selection can start another load.
                        pbProgresso.setVisible(false);
                        btnImportar.setEnabled(true);
                        txtExercicio.setEnabled(true);
                        setVisible(true);
                        threadExportar = null;
                    }
                    
                }

                @Override
                public void interrupt()
                {
                    // Mirrors run's finally: clears the field, re-enables the combo and import
                    // button and hides the progress bar.
                    super.interrupt();
                    threadExportar = null;
                    txtExercicio.setEnabled(true);
                    btnImportar.setEnabled(true);
                    pbProgresso.setVisible(false);
                }
            };
            threadExportar.start();
        }
    }

    /**
     * Reports whether the organ has any CONTABIL_FICHA_EXTRA row in exercise ano; COUNT returns
     * exactly one row, so a single rs.next() is enough.
     */
    private boolean verificaFichaExtra(Connection c, int ano) throws SQLException
    {
        String sql = 	"select count(*) \n" +
                		"from CONTABIL_FICHA_EXTRA fh \n" +
                		"where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                		" and fh.ID_EXERCICIO = " + ano;
        ResultSet rs = c.createStatement().executeQuery(sql);

        rs.next();
        if(rs.getInt(1) == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the lowest ID_EXTRA with ID_TITULO '1' for the organ in exercise ano. MIN over no
     * rows still yields one row holding SQL NULL, which JDBC getInt reads as 0, so 0 comes back
     * both then and in the no-row branch; importar treats 0 as no extra ficha.
     */
    private int getFichaResto(Connection c, int ano) throws SQLException
    {
        String sql = 	"select min(ID_EXTRA) \n" +
                		"from CONTABIL_FICHA_EXTRA fh \n" +
                		"where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                		" and fh.ID_EXERCICIO = " + ano +
                        "  and fh.ID_TITULO = '1'";
        ResultSet rs = c.createStatement().executeQuery(sql);
        if(rs.next())
        {
            return rs.getInt(1);
        }
        return 0;
    }

    // Marca como quitados os restos cujo valor (somado às variações) foi totalmente pago ou zerado
    private void quitarRestosPagos(Connection c) throws SQLException
    {
        // Only EMR records from exercises before Global.exercicio - 1 are examined; with
        // Global.exercicio = N that means N-2 and older.
        int ano_resto = Global.exercicio - 1;
        String sql = "select id_regempenho, valor, id_empenho, id_exercicio from CONTABIL_EMPENHO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and TIPO_DESPESA in ('EMR') AND ID_EXERCICIO < " + ano_resto;
        ResultSet rs = c.createStatement().executeQuery(sql);
        while(rs.next())
        {
            // Payments are summed over every EMR, SER and SRA record with the same empenho number
            // and exercise, so payments made through sub-empenhos count toward the total.
            String sql_pag = "select sum(PG.VALOR) from CONTABIL_PAGAMENTO PG  join contabil_empenho ee on ee.id_regempenho = pg.id_regempenho where EE.ID_EMPENHO = " + rs.getInt(3) + " and EE.ID_EXERCICIO = " + rs.getInt(4) + " and ee.tipo_despesa in ('EMR', 'SER', 'SRA') and EE.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rs_pag = c.createStatement().executeQuery(sql_pag);
            rs_pag.next();
            double vl_pag = rs_pag.getDouble(1);
            rs_pag.getStatement().close();

            // Variations are matched by empenho number and by ANO equal to the resto's exercise.
            String sql_var = "select sum(V.VALOR) from CONTABIL_VARIACAO V where ID_EMPENHO = " + rs.getInt(3) + " and ANO = " + rs.getInt(4) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rs_var = c.createStatement().executeQuery(sql_var);
            rs_var.next();
            double vl_var = rs_var.getDouble(1);
            rs_var.getStatement().close();

            // The resto counts as settled when its value plus variations equals the paid total, or
            // when the two cancel to zero, each side passed through Util.truncarValor with 2.
            // Example: VALOR 500 with variations -100 gives 400, so a paid total of 400 settles
            // it; VALOR 300 with variations -300 gives 0 and settles it with no payment.
            if(Util.truncarValor(rs.getDouble(2) + vl_var, 2) == Util.truncarValor(vl_pag, 2) || Util.truncarValor(rs.getDouble(2) + vl_var, 2) == 0d)
            {
                String sql_upd = "update CONTABIL_EMPENHO set QUITADO = 'S' where ID_REGEMPENHO = " + rs.getInt(1);
                Statement s = c.createStatement();
                s.executeUpdate(sql_upd);
                s.close();

                // The sub-empenho and annulment rows (SER, ERA, SRA) of the same empenho and
                // exercise are flagged too, so the whole group is marked together.
                sql_upd = "update CONTABIL_EMPENHO set QUITADO = 'S' where ID_EMPENHO = " + rs.getInt(3) + " and ID_EXERCICIO = " + rs.getInt(4) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and TIPO_DESPESA IN ('SER', 'ERA', 'SRA')";
                s = c.createStatement();
                s.executeUpdate(sql_upd);
                s.close();
            }
        }
        rs.getStatement().close();
    }

    /**
     * Both id helpers take the next value from a named database generator through static Acesso
     * methods, on the same connection the inserts use.
     */
    private int gerarIdRegempenho(Connection c) throws SQLException
    {
        return Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");
    }

    private int gerarIdLiquidacao(Connection c) throws SQLException
    {
        return Acesso.generator(c, "GEN_LIQUIDACAO");
    }

    /**
     * Holds the import back on an unauthorised supplier: each pass asks the user; on yes it calls
     * Funcao.alterarCadastroFornecedor with the current competence and login and checks again, on
     * no it warns and returns false. The question repeats for as long as the check still fails
     * after the update.
     */
    private boolean isFornecedorAutorizado(int id_fornecedor)
    {
        while(!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id))
        {
            if(!Util.confirmado("O fornecedor  não foi autorizado! Deseja autorizá-lo agora?"))
            {
                Util.mensagemAlerta("O fornecedor deve estar autorizado antes de importar a folha!");
                return false;
            }
            Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), Global.Usuario.login);
        }
        return true;
    }

    /**
     * Deletes the organ's EMR and SER records in the given exercise, with their retentions and
     * liquidations. The order matters: retentions and liquidations are found through a subquery on
     * CONTABIL_EMPENHO, so the empenho rows must go last or those subqueries would match nothing
     * and leave the dependent rows behind.
     */
    private void removerRestos(Connection c, int id_exercicio) throws SQLException
    {
        String sql_retencao = "delete from CONTABIL_RETENCAO where ID_REGEMPENHO in (select ID_REGEMPENHO from CONTABIL_EMPENHO where TIPO_DESPESA in ('EMR', 'SER') and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + id_exercicio + ")";
        String sql_liquidacao = "delete from CONTABIL_LIQUIDACAO where ID_REGEMPENHO in (select ID_REGEMPENHO from CONTABIL_EMPENHO where TIPO_DESPESA in ('EMR', 'SER') and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + id_exercicio + ")";
        String sql_empenho = "delete from CONTABIL_EMPENHO where TIPO_DESPESA in ('EMR', 'SER')" +
                " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " and ID_EXERCICIO = " + id_exercicio;

        // One statement runs the three deletes in sequence on the caller's connection; commit or
        // rollback is left to the caller.
        Statement s = c.createStatement();
        s.executeUpdate(sql_retencao);
        s.executeUpdate(sql_liquidacao);
        s.executeUpdate(sql_empenho);
        s.close();
    }

    /**
     * Copies every listed empenho into the current exercise as a resto, inside one transaction.
     * Guards come first: December of Global.exercicio must be closed, a later exercise must exist,
     * and extra fichas and the plan account 213110101 must be present. Restos already in the
     * exercise are then removed after confirmation, and each row becomes a new EMR record valued
     * at its saldo, followed by either its sub-empenhos or its own liquidation and retentions. Any
     * exception rolls everything back and shows its message.
     */
    private void importar()
    {
        Connection c = null;
        // Progress runs from 0 to the row count; setProgress gets each row's index before that row
        // is processed.
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Importando restos a pagar...");
        dlg.setVisible(true);

        // The first 23 selected columns line up one to one with the first 23 insert parameters,
        // which the positional copy loop depends on; the later columns are read by name.
        String sql_empenho = "select NUM_ACAO, NUM_PRECATORIO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_FICHA, HISTORICO, ID_LICITACAO, ID_MODALIDADE, " +
        "DATA, ID_CONTRATO, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, TIPO_EMPENHO, VENCIMENTO, CC, DOCUMENTO, COMP_CADASTRO, TIPO_FICHA, ID_CONVENIO, REFORCO, " +
        "TIPO_DESPESA, ID_REGEMPENHO, VALOR, NUM_ACAO, NUM_PRECATORIO, ID_SUBELEMENTO from CONTABIL_EMPENHO E where ID_REGEMPENHO = ";

        // Parameter positions set by hand below: 21 TIPO_FICHA, 24 TIPO_DESPESA, 25 ID_REGEMPENHO,
        // 26 ID_ORGAO, 27 VL_ORIGINAL, 28 VALOR, 29 ID_EXTRA, 30 ID_SUBELEMENTO.
        String sql_empenho_insert = "insert into CONTABIL_EMPENHO (NUM_ACAO, NUM_PRECATORIO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_FICHA, HISTORICO, ID_LICITACAO, " +
        "ID_MODALIDADE, DATA, ID_CONTRATO, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, TIPO_EMPENHO, VENCIMENTO, CC, DOCUMENTO, COMP_CADASTRO, TIPO_FICHA, ID_CONVENIO, REFORCO, " +
        "TIPO_DESPESA, ID_REGEMPENHO, ID_ORGAO, VL_ORIGINAL, VALOR, ID_EXTRA, ID_SUBELEMENTO) values " +
        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Only liquidations not flagged as annulments are candidates for copying.
        String sql_liquidacao = "select ANULACAO, DATA, DOCUMENTO, HISTORICO, VENCIMENTO, ID_PATRIMONIO, INCORPORAR, ID_DETALHE " +
                                "from CONTABIL_LIQUIDACAO where ANULACAO = 'N' and ID_REGEMPENHO = ";
        // Positions 1 to 8 mirror the select; 9 is the new empenho record, 10 the new liquidation
        // id, 11 and 13 the accounts resolved from the plan, 12 the value.
        String sql_liquidacao_insert = "insert into CONTABIL_LIQUIDACAO (ANULACAO, DATA, DOCUMENTO, HISTORICO, VENCIMENTO, ID_PATRIMONIO, INCORPORAR, ID_DETALHE, " +
                                       "ID_REGEMPENHO, ID_LIQUIDACAO, ID_APLICACAO, VALOR, ID_APLICACAO13) values " +
                                       "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        String sql_retencao = "select ID_ORGAO, VALOR, TIPO_FICHA, ID_EXTRA, ID_LIQUIDACAO, COD_GPS, VENCIMENTO, ID_CEI from CONTABIL_RETENCAO where ID_REGEMPENHO = ";
        // Positions 1 to 3 (ID_ORGAO, VALOR, TIPO_FICHA) are copied from the source; the rest are
        // read by name or come from new ids.
        String sql_retencao_insert = "insert into CONTABIL_RETENCAO (ID_ORGAO, VALOR, TIPO_FICHA, ID_EXTRA, ID_REGEMPENHO, ID_EXERCICIO, ID_RETENCAO, ID_LIQUIDACAO, COD_GPS, VENCIMENTO, ID_CEI) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        
        // Columns 1 to 21 map onto the first 21 insert parameters below; NUMERO, ID_REGEMPENHO and
        // ID_SUBELEMENTO are read by name.
        String sql_subempenho = "select ID_EMPENHO, ID_EXERCICIO, ID_FICHA, HISTORICO, VALOR, ID_LICITACAO, ID_MODALIDADE, " +
        "DATA, ID_CONTRATO, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, TIPO_EMPENHO, VENCIMENTO, CC, DOCUMENTO, COMP_CADASTRO, TIPO_FICHA, ID_CONVENIO, REFORCO, " +
        "TIPO_DESPESA, ID_REGEMPENHO, NUMERO, ID_SUBELEMENTO from CONTABIL_EMPENHO E " +
        "where E.ID_EMPENHO = ";

        // Positions set by hand: 19 TIPO_FICHA, 22 TIPO_DESPESA, 23 ID_REGEMPENHO, 24 ID_ORGAO, 25
        // VL_ORIGINAL, 26 NUMERO, 27 ID_EXTRA, 28 ID_SUBELEMENTO; VALOR at 5 is the copied
        // original value.
        String sql_subempenho_insert = "insert into CONTABIL_EMPENHO (ID_EMPENHO, ID_EXERCICIO, ID_FICHA, HISTORICO, VALOR, ID_LICITACAO, ID_MODALIDADE, " +
        "DATA, ID_CONTRATO, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, TIPO_EMPENHO, VENCIMENTO, CC, DOCUMENTO, COMP_CADASTRO, TIPO_FICHA, ID_CONVENIO, REFORCO, " +
        "TIPO_DESPESA, ID_REGEMPENHO, ID_ORGAO, VL_ORIGINAL, NUMERO, ID_EXTRA, ID_SUBELEMENTO) values " +
        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try
        {
            c = acesso.novaTransacao();
            
            // Month 12 of the current exercise must be closed before restos are generated.
            if(!Funcao.mesEncerradoContabil(c, Global.Orgao.id, Global.exercicio, 12))
            {
                Util.mensagemAlerta("A geração dos restos deve ser realizada no encerramento do exercício de origem. Favor verificar.");
                return;
            }
            // The next exercise must already exist; only whether a row comes back is used.
            String sqlExercicio = "SELECT ID_EXERCICIO FROM EXERCICIO \nWHERE ID_EXERCICIO > " + Global.exercicio;

            ResultSet rs3 = c.createStatement().executeQuery(sqlExercicio);
            if(!rs3.next())
            {
                Util.mensagemAlerta("Exercício " + (Global.exercicio + 1) + " ainda não foi aberto. Necessário para a geração das retenções de resto.");
                return;
            }
            rs3.getInt(1);

            // The optional settling step runs on the same connection c, so it is committed or
            // rolled back together with the import.
            if(Util.confirmado("Deseja quitar os empenhos de restos pagos?\nIsso fará com que os restos pagos não sejam exibidos no exercício atual."))
            {
                quitarRestosPagos(c);
            }

            if (!verificaFichaExtra(c, Global.exercicio))  
            {
                Util.mensagemAlerta("Primerio importe as fichas extra orçamentarias!");
                // Returning here skips c.commit, so any quitação done just above on c is not
                // committed by this method.
                return;
            }

            // Plan accounts for the copied liquidations, resolved in the current exercise; only
            // the second is tested for -1, the value taken here as not found.
            int id_aplicacao_liq = Funcao.getIdPlanoConta(c, "212160201", Global.exercicio);
            int id_aplicacao_13 = Funcao.getIdPlanoConta(c, "213110101", Global.exercicio);

            if (id_aplicacao_13 == -1)
            {
                Util.mensagemAlerta("Primeiro importe o plano de contas.");
                return;
            }

            int id_exercicio = Integer.valueOf(Global.exercicio);

            // Existing restos are counted through acesso.getConexao() and, if present, deleted on
            // c after confirmation; declining throws, which lands in the catch and rolls back.
            if(existeEmpenhoExercicio(acesso.getConexao(), id_exercicio))
            {
            	if (!Util.confirmado("Deseja remover os restos do exercício de " + Global.exercicio + "?") )
                {
                    throw new RuntimeException("Importação cancelada!");
                }
                removerRestos(c, Global.exercicio);
            }

            int id_liquidacao_novo = 0;

            for(int i=0; i<mdlPrincipal.getRowCount(); i++)
            {
                dlg.setProgress(i);
                // The row's Empenho key ties each listed entry back to its source record.
                Empenho e = (Empenho) mdlPrincipal.getCellAt(i, 0).getData();

                ResultSet rs_empenho = c.createStatement().executeQuery(sql_empenho + e.id_regempenho);
                // The source row was listed from this same table, so one is expected; its supplier
                // must be authorised before anything is written for it.
                rs_empenho.next();

                if (!isFornecedorAutorizado(rs_empenho.getInt("ID_FORNECEDOR")))
                {
                    // Throwing instead of returning makes the catch roll back the rows already
                    // copied in earlier iterations.
                    throw new RuntimeException("Todos os fornecedores devem estar autorizados! Importação cancelada.");
                }

                    PreparedStatement ps_empenho = c.prepareStatement(sql_empenho_insert);
                    // Copies NUM_ACAO through REFORCO from the source by position; TIPO_DESPESA is
                    // then forced to EMR.
                    for(int j=1; j<=23; j++)
                    {
                        ps_empenho.setObject(j, rs_empenho.getObject(j));
                    }
                    ps_empenho.setString(24, "EMR");

                    int id_regempenho_novo = gerarIdRegempenho(c);
                    int id_regempenho = rs_empenho.getInt("ID_REGEMPENHO");
                    int id_empenho = rs_empenho.getInt("ID_EMPENHO");
                    int id_ano = rs_empenho.getInt("ID_EXERCICIO");
                    String tipo_desp = rs_empenho.getString("TIPO_DESPESA");

                    // The value comes from the table's Saldo a Pagar text, not from a new
                    // calculation, so a row loaded with saldo 250 gets VALOR and VL_ORIGINAL of
                    // 250.
                    double vl_pagar = Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 8));

                    ps_empenho.setInt(25, id_regempenho_novo);
                    ps_empenho.setString(26, Global.Orgao.id);
                    ps_empenho.setDouble(27, vl_pagar);
                    ps_empenho.setDouble(28, vl_pagar);
                    
                    // getFichaResto runs for every row with the same arguments; a positive id also
                    // sets TIPO_FICHA at position 21 to E.
                    int id_extra = getFichaResto(c, Global.exercicio);
                    ps_empenho.setInt(29, id_extra);
                    if(id_extra > 0)
                    {
                        ps_empenho.setString(21, "E");
                    }

                    // The despesa is remapped by code onto the level-6 despesa of the source
                    // record's exercise, or 0 when none is found.
                    ps_empenho.setInt(30, getDespesaAtual(c, rs_empenho.getInt("ID_SUBELEMENTO"), rs_empenho.getInt("ID_EXERCICIO")));
                        
                    ps_empenho.executeUpdate();
                    ps_empenho.close();
                    rs_empenho.getStatement().close();

                    String tipo_sub = "";
                    // EMO sources pair with SEO sub-empenhos and others with SER; rows come only
                    // from preencherTabela, which lists EMO, so SEO is what these rows get.
                    if(tipo_desp.equals("EMO"))
                    {
                        tipo_sub = "SEO";
                    }
                    else
                    {
                        tipo_sub = "SER";
                    }

                    // rs_sub only tells whether any sub-empenho of that type exists; together with
                    // a positive summed value it selects the sub-empenho branch.
                    ResultSet rs_sub = c.createStatement().executeQuery("select NUMERO FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + " and ID_EXERCICIO = " + id_ano + " and TIPO_DESPESA = " + Util.quotarStr(tipo_sub) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
                    double saldo_subempenho = getSaldoSubEmpenho(id_empenho, id_ano, tipo_sub);

                    // Sub branch: each sub with open debt is copied as SER with its retentions and
                    // liquidation; otherwise the empenho's own liquidation and retentions are
                    // copied. Example: subs summing 400 choose this branch even when each sub is
                    // fully paid, and those subs are then skipped one by one.
                    if (rs_sub.next() && saldo_subempenho > 0.0)
                    {
                        ResultSet rs_subemp = c.createStatement().executeQuery(sql_subempenho + id_empenho + " and E.ID_EXERCICIO = " + id_ano + " and E.TIPO_DESPESA = " + Util.quotarStr(tipo_sub) + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

                        // Iterates every SEO or SER record of the empenho; the totals are computed
                        // per NUMERO, so records sharing a number get the same debt.
                        while (rs_subemp.next())
                        {
                            double vl_empenhado = getSubEmpenhado(id_empenho, id_ano, rs_subemp.getInt("NUMERO"), tipo_sub);
                            double vl_pago = getSubPago(id_empenho, id_ano, rs_subemp.getInt("NUMERO"), tipo_sub);
                            // Example: a sub with 300 committed and 100 paid is copied with
                            // VL_ORIGINAL 200, while one with 300 paid is skipped.
                            double vl_divida = (vl_empenhado - vl_pago);

                            if (vl_divida > 0.0)
                            {
                                PreparedStatement ps_subemp = c.prepareStatement(sql_subempenho_insert);
                                for (int j = 1; j <= 21; j++)
                                {
                                    ps_subemp.setObject(j, rs_subemp.getObject(j));
                                }
                                id_regempenho_novo = gerarIdRegempenho(c);
                                // From here on id_regempenho names the source sub record, so the
                                // retentions and liquidation below are read from it, not from the
                                // main empenho.
                                id_regempenho = rs_subemp.getInt("ID_REGEMPENHO");

                                ps_subemp.setString(22, "SER");
                                ps_subemp.setInt(23, id_regempenho_novo);
                                ps_subemp.setString(24, Global.Orgao.id);
                                ps_subemp.setDouble(25, vl_divida);
                                ps_subemp.setDouble(26, rs_subemp.getInt("NUMERO"));
                                if(id_extra > 0)
                                {
                                    ps_subemp.setInt(27, id_extra);
                                    // As for the main record, a positive extra ficha also sets
                                    // TIPO_FICHA, here at position 19.
                                    ps_subemp.setString(19, "E");
                                }
                                else
                                {
                                    ps_subemp.setInt(27, 0);
                                }

                                int id_subel = getDespesaAtual(c, rs_subemp.getInt("ID_SUBELEMENTO"), rs_subemp.getInt("ID_EXERCICIO"));
                                ps_subemp.setInt(28, id_subel);
                                ps_subemp.executeUpdate();
                                ps_subemp.close();

                                // Retentions are inserted before the liquidation exists, so they
                                // first keep the source ID_LIQUIDACAO; the update after the
                                // liquidation insert points them at the new one.
                                ResultSet rs_retencao = c.createStatement().executeQuery(sql_retencao + id_regempenho);
                                while(rs_retencao.next())
                                {
                                    PreparedStatement ps_retencao = c.prepareStatement(sql_retencao_insert);

                                    for(int j=1;j<=3;j++)
                                    {
                                        ps_retencao.setObject(j, rs_retencao.getObject(j));
                                    }

                                    int id_extra_new = 0;

                                        id_extra_new = rs_retencao.getInt("ID_EXTRA");

                                        ps_retencao.setInt(4, id_extra_new);
                                        
                                        ps_retencao.setInt(5, id_regempenho_novo);
                                        ps_retencao.setInt(6, Global.exercicio);
                                        // Each copied retention gets a fresh id from its own
                                        // generator and is stamped with the current exercise.
                                        ps_retencao.setInt(7, Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"));
                                        ps_retencao.setInt(8, rs_retencao.getInt("ID_LIQUIDACAO"));
                                        ps_retencao.setInt(9, rs_retencao.getInt("COD_GPS"));
                                        ps_retencao.setDate(10, rs_retencao.getDate("VENCIMENTO"));
                                        ps_retencao.setInt(11, rs_retencao.getInt("ID_CEI"));
                                        ps_retencao.executeUpdate();
                                        ps_retencao.close();
                                    }
                                rs_retencao.getStatement().close();

                                ResultSet rs_liquidacao = c.createStatement().executeQuery(sql_liquidacao + id_regempenho);
                                // Only the first non-annulled liquidation of the source is copied.
                                if (rs_liquidacao.next())
                                {
                                    PreparedStatement ps_liquidacao = c.prepareStatement(sql_liquidacao_insert);

                                    for (int j = 1; j <= 8; j++)
                                    {
                                        ps_liquidacao.setObject(j, rs_liquidacao.getObject(j));
                                    }
                                    ps_liquidacao.setInt(9, id_regempenho_novo);
                                    int id_liquidacao = gerarIdLiquidacao(c);
                                    ps_liquidacao.setInt(10, id_liquidacao);
                                    ps_liquidacao.setInt(11, id_aplicacao_liq);
                                    // The sub-empenho branch uses the sub's open saldo vl_divida,
                                    // while the empenho branch below uses the open saldo vl_pagar.
                                    ps_liquidacao.setDouble(12, vl_divida);
                                    ps_liquidacao.setInt(13, id_aplicacao_13);

                                    ps_liquidacao.executeUpdate();
                                    ps_liquidacao.close();

                                    // Points every retention of the new sub record at the
                                    // liquidation just created.
                                    String sql = "update CONTABIL_RETENCAO set ID_LIQUIDACAO = " + id_liquidacao + " where ID_REGEMPENHO = " + id_regempenho_novo;
                                    Statement s = c.createStatement();
                                    s.executeUpdate(sql);
                                    s.close();
                                }
                                rs_liquidacao.getStatement().close();
                            }
                        }
                        rs_subemp.getStatement().close();
                        rs_sub.getStatement().close();
                    }
                    else
                    {
                        // Reset for each row so retentions of an empenho without a copied
                        // liquidation get 0 rather than the previous row's id.
                        id_liquidacao_novo = 0;
                        ResultSet rs_liquidacao = c.createStatement().executeQuery(sql_liquidacao + id_regempenho);
                        // A liquidation is copied only when Funcao.getSaldoLiquidado reports a
                        // positive value for the source record.
                        double saldo_liquidado = Funcao.getSaldoLiquidado(c, id_regempenho);
                        if (rs_liquidacao.next() && saldo_liquidado > 0.0)
                        {
                            PreparedStatement ps_liquidacao = c.prepareStatement(sql_liquidacao_insert);

                            for (int j = 1; j <= 8; j++)
                            {
                                ps_liquidacao.setObject(j, rs_liquidacao.getObject(j));
                            }
                            id_liquidacao_novo = gerarIdLiquidacao(c);
                            ps_liquidacao.setInt(9, id_regempenho_novo);
                            ps_liquidacao.setInt(10, id_liquidacao_novo);
                            ps_liquidacao.setInt(11, id_aplicacao_liq);
                            ps_liquidacao.setDouble(12, vl_pagar);
                            ps_liquidacao.setInt(13, id_aplicacao_13);

                            ps_liquidacao.executeUpdate();
                            ps_liquidacao.close();
                        }
                        rs_liquidacao.getStatement().close();

                        // Here the liquidation is inserted first, so retentions take
                        // id_liquidacao_novo directly, or 0 when none was copied.
                        ResultSet rs_retencao = c.createStatement().executeQuery(sql_retencao + id_regempenho);
                        while(rs_retencao.next())
                        {
                            PreparedStatement ps_retencao = c.prepareStatement(sql_retencao_insert);

                            for(int j=1;j<=3;j++)
                            {
                                ps_retencao.setObject(j, rs_retencao.getObject(j));
                            }
                            ps_retencao.setInt(4, rs_retencao.getInt("ID_EXTRA"));
                            ps_retencao.setInt(5, id_regempenho_novo);
                            ps_retencao.setInt(6, Global.exercicio);
                            
                            ps_retencao.setInt(7, Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"));
                            ps_retencao.setInt(8, id_liquidacao_novo);
                            ps_retencao.setInt(9, rs_retencao.getInt("COD_GPS"));
                            ps_retencao.setDate(10, rs_retencao.getDate("VENCIMENTO"));
                            ps_retencao.setInt(11, rs_retencao.getInt("ID_CEI"));
                            ps_retencao.executeUpdate();
                            ps_retencao.close();
                        }
                        rs_retencao.getStatement().close();

                    }
                
            }
            
            // A single commit after every row makes the import all or nothing.
            c.commit();
            Util.mensagemInformacao("Importação concluída!");

        }
        catch (Exception ex)
        {
            try
            {
                // Rolls back every deletion, quitação and insert made on c in this call.
                c.rollback();
                ex.printStackTrace();
            }
            catch (SQLException ex2)
            {
                Util.erro("Fallha ao importar!",ex);
                ex2.printStackTrace();
            }
            // A cancellation's own text, such as the supplier or removal refusal, is what the user
            // sees here.
            Util.mensagemErro(ex.getMessage());
        }
        finally
        {
            try
            {
                // Closes the connection on every path, including the early returns before the
                // commit.
                c.close();
            }
            catch (SQLException ex)
            {
                Util.erro("Fallha ao importar!",ex);
                ex.printStackTrace();
            }
            // The progress dialog is disposed on every path.
            dlg.dispose();
        }
    }

  // Localiza, no exercício informado, a despesa de nível 6 equivalente à do registro dado
  private int getDespesaAtual(Connection c, int id, int ano) throws SQLException
  {
        String id_despesa_anterior = "";
        int id_despesa_atual = 0;
        String sql = "select ID_DESPESA from CONTABIL_DESPESA where ID_REGDESPESA = " + id;
        ResultSet rs1 = c.createStatement().executeQuery(sql);
        if(rs1.next())
        {
            id_despesa_anterior = rs1.getString(1);
        }
        else
        {
            Util.mensagemAlerta("DESPESA NÃO FOI ENCONTRADA " + id);
        }
        rs1.getStatement().close();
        // 0 comes back both when the source record is missing, after an alert, and when its code
        // is empty.
        if(id_despesa_anterior == null || id_despesa_anterior.isEmpty())
        {
            return id_despesa_atual;
        }

        // Prefix match: a source code of 339030 matches any level-6 code in ano that starts with
        // 339030, and the first row returned is taken, as there is no ORDER BY.
        sql = "select ID_REGDESPESA from CONTABIL_DESPESA \n" +
              "where nivel = 6 and ID_EXERCICIO = " + ano + "\n" +
              "and ID_DESPESA like " + Util.quotarStr(id_despesa_anterior + "%");
        ResultSet rs2 = c.createStatement().executeQuery(sql);
        if(rs2.next())
        {
            id_despesa_atual = rs2.getInt(1);
        }
        else
        {
            // When nothing matches, the alert is shown and 0 is returned, which importar writes as
            // ID_SUBELEMENTO.
            Util.mensagemAlerta("DESPESA ATUAL NÃO FOI ENCONTRADA " + id_despesa_anterior);
        }
        rs2.getStatement().close();

        return id_despesa_atual;
  }

    /**
     * Sums a sub-empenho and its annulments (SEO and SOA, or SER and SRA for any other tipo) for
     * one NUMERO; importar subtracts getSubPago from it to get the sub's debt.
     */
    public double getSubEmpenhado(int id_empenho, int id_exercicio, int numero, String tipo)
    {
        String sql = "";
        if(tipo.equals("SEO"))
        {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho +
                  " AND TIPO_DESPESA IN ('SEO', 'SOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio +
                  " AND NUMERO = " + numero;
        }
        else
        {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho +
                  " AND TIPO_DESPESA IN ('SER', 'SRA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio +
                  " AND NUMERO = " + numero;
        }

        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }

    /**
     * The same sum as getSubEmpenhado taken over every number of the empenho; importar only tests
     * whether it is positive.
     */
    public double getSaldoSubEmpenho(int id_empenho, int id_exercicio, String tipo)
    {
        String sql = "";
        if(tipo.equals("SEO"))
        {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho +
                  " AND TIPO_DESPESA IN ('SEO', 'SOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
        }
        else
        {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho +
                  " AND TIPO_DESPESA IN ('SER', 'SRA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
        }

        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }

    /**
     * Payments of one sub NUMERO, filtered by the payment's ID_EXERCICIO equal to the sub's
     * exercise.
     */
    public double getSubPago(int id_empenho, int id_exercicio, int numero, String tipo)
    {
        String sql_tipo = "";
        if(tipo.equals("SEO"))
        {
            sql_tipo = "'SEO', 'SOA'";
        }
        else
        {
            sql_tipo = "'SER', 'SRA'";
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E" +
                     "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO" +
                     "\nWHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND P.ID_EXERCICIO = " + id_exercicio + " AND E.NUMERO = " + numero;
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }

    /**
     * True when the organ already has EMR or SER records in id_exercicio; used to warn on
     * selection and to trigger removal before an import.
     */
    private boolean existeEmpenhoExercicio(Connection c, int id_exercicio) throws SQLException
    {
        String sql = "select count(*) from CONTABIL_EMPENHO where ID_EXERCICIO = " + id_exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and TIPO_DESPESA in ('EMR', 'SER')";
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int qtde = rs.getInt(1);
        rs.getStatement().close();
        return qtde != 0;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtExercicio = new javax.swing.JComboBox<Object>();
        btnImportar = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        pbProgresso = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Geração de Restos a Pagar");

        jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 402));

        // The constructor casts tblPrincipal.getModel() to this model type, so a different model
        // here would break that cast.
        tblPrincipal.setModel(new eddydata.modelo.tabela.EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jLabel1.setText("Exercício:");

        // Every selection change, the blank item included, clears the table and may start a load.
        txtExercicio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtExercicioActionPerformed(evt);
            }
        });

        btnImportar.setBackground(new java.awt.Color(249, 246, 229));
        btnImportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImportar.setText("Importar");
        // The import runs inside this Swing event handler, unlike the threaded table load.
        btnImportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        jButton2.setBackground(new java.awt.Color(249, 246, 229));
        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton2.setText("Remover");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setBackground(new java.awt.Color(249, 246, 229));
        jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton3.setText("Quitar Empenhos");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setBackground(new java.awt.Color(249, 246, 229));
        jButton4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton4.setText("Fechar");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtExercicio, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnImportar, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3)
                .addGap(56, 56, 56)
                .addComponent(jButton4)
                .addContainerGap(105, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addContainerGap(608, Short.MAX_VALUE)
                    .addComponent(labAjuda1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton2)
                    .addComponent(btnImportar)
                    .addComponent(txtExercicio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jButton3)
                    .addComponent(jButton4))
                .addContainerGap())
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(16, 16, 16)
                    .addComponent(labAjuda1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(17, Short.MAX_VALUE)))
        );

        // Indeterminate because the row count is unknown while loading; preencherTabela toggles
        // its visibility.
        pbProgresso.setIndeterminate(true);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(pbProgresso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(520, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(pbProgresso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
                .addGap(15, 15, 15)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs quitarRestosPagos in its own transaction after confirmation; the commit also runs when
     * the user declines, and then nothing has been changed.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Connection c = null;
        try
        {
            c = acesso.novaTransacao();

            if(Util.confirmado("Deseja quitar os empenhos de restos pagos?\nIsso fará com que os restos pagos não sejam exibidos no exercício atual."))
            {
                quitarRestosPagos(c);
            }
            
            c.commit();
            Util.mensagemInformacao("Quitação do Empenhos concluída!");

        }
        catch (Exception ex)
        {
            try
            {
                c.rollback();
            }
            catch (SQLException ex2)
            {
               ex2.printStackTrace();
            }
            ex.printStackTrace();
            Util.mensagemErro(ex.getMessage());

        }
        finally
        {
            try
            {
                c.close();
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Removes the restos of Global.exercicio, not of the combo selection, after confirmation,
     * committing only when all three deletes succeed.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed

        Integer exercicio = Global.exercicio;

        if(exercicio == null)
        {
            Util.mensagemAlerta("Selecione um exercício!");
            return;
        }
        if (!Util.confirmado("Deseja remover os restos do exercício de " + exercicio + "?") )
        {
            return;
        }
        Connection c = null;

        try
        {
            c = acesso.novaTransacao();
            removerRestos(c, exercicio);
            c.commit();
        }
        catch(SQLException ex)
        {
            try
            {
                c.rollback();
            }
            catch (SQLException ex2)
            {
               ex2.printStackTrace();
            }
            // Only SQLException is caught here.
            Util.mensagemErro(ex.getMessage());

        }
        finally
        {
            try
            {
                c.close();
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
        }

    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Takes no confirmation of its own; importar asks its own questions.
     */
    private void btnImportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
        importar();
    }//GEN-LAST:event_btnImportarActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed

        this.dispose();

    }//GEN-LAST:event_jButton4ActionPerformed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Importação de Restos a Pagar dos Exercícios Anteriores");
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * Clears the table, warns when the selected exercise already holds restos and starts the
     * threaded load; the warning does not stop the load.
     */
    private void txtExercicioActionPerformed(ActionEvent evt) //GEN-LAST:event_txtExercicioActionPerformed
    {//GEN-HEADEREND:event_txtExercicioActionPerformed
        try
        {
            // The cast needs the items added by preencherExercicios to be Integer values, or null
            // for the blank entry.
            Integer exercicio = (Integer) txtExercicio.getSelectedItem();
            mdlPrincipal.clearRows();
            if (exercicio != null)
            {
                if(existeEmpenhoExercicio(acesso.getConexao(), exercicio))
                {
                    Util.mensagemAlerta("Há restos a pagar cadastrados no exercício selecionado!");
                }
                mdlPrincipal.clearRows();
                if (exercicio != null)
                {
                    preencherTabela(exercicio);
                }
            }
        }
        catch(SQLException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reports the flag; the combo contents and button caption were fixed from it in the
     * constructor.
     */
    public boolean isConsideraAnoAtual()
    {
        return consideraAnoAtual;
    }

    public void setConsideraAnoAtual(boolean consideraAnoAtual)
    {
        this.consideraAnoAtual = consideraAnoAtual;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnImportar;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JProgressBar pbProgresso;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JComboBox<Object> txtExercicio;
    // End of variables declaration//GEN-END:variables

}
