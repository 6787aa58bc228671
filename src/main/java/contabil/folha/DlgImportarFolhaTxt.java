/*
 * Loads a payroll text file, shows its expense lines in a table, and writes them into the
 * accounting tables in one transaction. Choosing a file starts a background thread. That thread
 * reads the lines, converts them with ConverterTxt on a read-only connection, and fills the table
 * through exibirDespesas, which marks problem lines in red. Only a file with no problem lines is
 * stored in the despesas field, and only then are the import and consultation buttons enabled. On
 * import, importar checks a user-typed date, then inserts a compra, item, empenho and liquidação
 * for each empenho line. The retenção lines that follow a run of empenhos are attached to those
 * empenhos by inserirRetencoes. btnImportarActionPerformed commits only when importar returns
 * true; any false result or exception rolls back the whole transaction.
 */
package contabil.folha;

import componente.Acesso;
import componente.EddyListModel;
import componente.Util;

import comum.DlgData;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class DlgImportarFolhaTxt extends JDialog
{

    /**
     * Taken from tblPrincipal in the constructor; its columns are defined by inicializarTabela and
     * its rows are rebuilt on every load.
     */
    private EddyTableModel mdlPrincipal;
    private Acesso acesso;
    /**
     * Non-null only when the last loaded file had no problem lines; importar iterates it and the
     * consultation dialog receives it, so both buttons are enabled exactly when it is set.
     */
    private List<Despesa> despesas;
    /**
     * Shared by loading and importing; closing it while a file is being read triggers the window
     * listener installed in the constructor.
     */
    private DlgProgresso progresso = new DlgProgresso(this, 0, 0);
    /**
     * Reader thread for the current load; non-null only while a load runs, cleared by its own
     * finally block or by the progress window listener.
     */
    private Thread thread;

    /**
     * Date accepted by importar, cleared when the year, month or closed-month check fails;
     * inserirRetencoes reads it to build the date and competence of extra empenhos, so it must be
     * set before retenções are inserted.
     */
    private Date DataInformada;

    public DlgImportarFolhaTxt(Acesso acesso)
    {
        super(Global.principal, true);
        this.acesso = acesso;

        // Must run before the model is read from tblPrincipal, since the table is created there.
        initComponents();

        // The legend stays hidden until a loaded file has inconsistencies.
        lblInconsistencia.setVisible(false);
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();

        inicializarTabela();

        // Closing the progress window during a load calls the reader thread's overridden
        // interrupt, which stops it and closes its connection; with no load running, closing does
        // nothing extra.
        progresso.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                if (thread != null)
                {
                    thread.interrupt();
                    thread = null;
                    Util.mensagemInformacao("Leitura cancelada!");
                }
            }
        });
    }

    /**
     * Despite the name, it picks a file; cancelling clears the path, and btnNavegarActionPerformed
     * treats an empty path as nothing to load.
     */
    private void selecionarDiretorio()
    {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION)
        {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        }
        else
        {
            txtCaminho.setText("");
        }
    }

    /**
     * Defines seven columns in display order; exibirDespesas fills cells by the same positional
     * index, so both must change together.
     */
    private void inicializarTabela()
    {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Linha");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Cód. Ficha");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ficha-extra/Sub-elemento");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Contrato");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        // Preferred widths, indexed by column position; the loop reads t[i] for each column, so a
        // new column needs a new width or the loop fails with an index error.
        int[] t =
        {
            25, 30, 200, 200, 200, 70, 50
        };

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++)
        {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i))
                    .setPreferredWidth(t[i]);
        }
    }

    /**
     * Runs on the reader thread. It rebuilds all rows, advances the progress bar once per line and
     * then closes it. Its result decides which list importar will later see.
     */
    private void exibirDespesas(List<Despesa> despesas)
    {
        mdlPrincipal.clearRows(false);
        boolean possuiInconsistencias = false;
        progresso.getLabel().setText("Processando informações...");
        progresso.setMaxProgress(despesas.size());
        int p = 1;

        for (Despesa d : despesas)
        {
            progresso.setProgress(p++);
            EddyTableModel.Row r = mdlPrincipal.addRow();
            int i = 0;

            r.setCellData(i++, d.getLinha());
            // The Despesa object itself goes into the "Cód. Ficha" cell, so that cell shows
            // whatever the object's string form is.
            r.setCellData(i++, d);
            r.setCellData(i++, d.getFicha());
            r.setCellData(i++, d.getSubelemento());
            r.setCellData(i++, d.getFornecedor());
            // A purely numeric contrato is shown through the mask, a non-numeric one as it is, and
            // a null contrato leaves the cell empty.
            r.setCellData(i++, d.getContrato() != null ? Util.isNumeric(d.getContrato()) ? Util.mascarar("####/####-########", d.getContrato())
                    : d.getContrato() : null);
            r.setCellData(i++, Util.parseSqlToBrFloat(d.getVl()));

            if (d.isProblema())
            {
                r.setRowForeground(Color.RED);
            }

            // A single problem line is enough to block the import for the whole file.
            possuiInconsistencias |= d.isProblema();
        }

        mdlPrincipal.fireTableDataChanged();
        progresso.dispose();

        if (possuiInconsistencias)
        {
            Util.mensagemAlerta("Existe inconsistência(s) no arquivo! A opção de importar não será habilitada enquanto todas elas não forem resolvidas.");
            btnImportar.setEnabled(false);
            btnConsultarFichasDespesa.setEnabled(false);
            // Cleared so that a list from an earlier, consistent file cannot be imported after a
            // bad one is loaded.
            this.despesas = null;
            lblInconsistencia.setVisible(true);
        }
        else
        {
            btnImportar.setEnabled(true);
            btnConsultarFichasDespesa.setEnabled(true);
            this.despesas = despesas;
            lblInconsistencia.setVisible(false);
        }
    }

    /**
     * Next compra number for the current órgão and exercise, computed as max+1. With no rows,
     * coalesce gives 0, so the first number is 1. Because it runs inside the import transaction,
     * it sees rows inserted earlier in the same run: max 41 gives 42, and after 42 is inserted the
     * next call gives 43. The aggregate query always yields one row, so the unchecked next() has a
     * row to read.
     */
    private int gerarIdCompra(Connection c) throws SQLException
    {
        String sql = "select coalesce(max(ID_COMPRA), 0) + 1 from COMPRA\n"
                + "where ID_ORGAO = ? and ID_EXERCICIO = ?";

        PreparedStatement ps = c.prepareStatement(sql);
        ps.setString(1, Global.Orgao.id);
        ps.setInt(2, Global.exercicio);

        ResultSet rs = ps.executeQuery();
        rs.next();
        try
        {
            return rs.getInt(1);
        }
        finally
        {
            rs.getStatement().close();
        }
    }

    /**
     * Same max+1 rule as gerarIdCompra, but also scoped by TIPO_DESPESA, so EMO numbers advance
     * independently of other expense types.
     */
    private int gerarIdEmpenho(Connection c, String tipoDespesa) throws SQLException
    {
        String sql = "select coalesce(max(ID_EMPENHO), 0) + 1 from CONTABIL_EMPENHO\n"
                + "where TIPO_DESPESA = ? and ID_ORGAO = ? and ID_EXERCICIO = ?";

        PreparedStatement ps = c.prepareStatement(sql);
        ps.setString(1, tipoDespesa);
        ps.setString(2, Global.Orgao.id);
        ps.setInt(3, Global.exercicio);

        ResultSet rs = ps.executeQuery();
        rs.next();
        try
        {
            return rs.getInt(1);
        }
        finally
        {
            rs.getStatement().close();
        }
    }

    /**
     * Unlike compra and empenho numbers, regempenho and item ids come from named database
     * generators rather than from max+1 queries.
     */
    private int gerarIdRegempenho(Connection c) throws SQLException
    {
        return Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");
    }

    private int gerarIdItemcompra(Connection c) throws SQLException
    {
        return Acesso.generatorFirebird(c, "GEN_ID_ITEMCOMPRA");
    }

    private Object getIdSubelemento(int id_subelemento)
    {
        // -1 marks a line without subelemento; returning null makes setObject write SQL NULL
        // instead of -1.
        return id_subelemento == -1 ? null : id_subelemento;
    }

    private int gerarIdLiquidacao(Connection c) throws SQLException
    {
        return Acesso.generator(c, "GEN_LIQUIDACAO");
    }

    /**
     * True when characters at positions 4 and 5 are "11" or when the code starts with one of the
     * listed prefixes; "3190110001" passes through the first test. The argument must hold at least
     * six characters, or substring throws. Only empenhos passing this test are pushed on the stack
     * that receives retenções.
     */
    static boolean podeReceberSubelemento(String subelemento)
    {
        return subelemento.substring(4, 6).equals("11")
                || subelemento.startsWith("319001")
                || subelemento.startsWith("319003")
                || subelemento.startsWith("319004")
                || subelemento.startsWith("319008")
                || subelemento.startsWith("319009")
                || subelemento.startsWith("319016")
                || subelemento.startsWith("319011")
                || subelemento.startsWith("339034");
    }

    /**
     * One entry per ficha whose balance went negative during the import; saldoNecessario holds the
     * negative balance and is shown negated.
     */
    private class FichaSemSaldo
    {

        int ficha;
        double saldoNecessario;

        public FichaSemSaldo(int ficha, double saldoNecessario)
        {
            this.ficha = ficha;
            this.saldoNecessario = saldoNecessario;
        }
    }

    /**
     * Loops until the supplier is authorized or the user declines. Each "yes" updates the supplier
     * registration and checks again, so the prompt repeats for as long as the check still fails.
     */
    private boolean isFornecedorAutorizado(int id_fornecedor)
    {
        while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id))
        {
            if (!Util.confirmado("O fornecedor  não foi autorizado! Deseja autorizá-lo agora?"))
            {
                Util.mensagemAlerta("O fornecedor deve estar autorizado antes de importar a folha!");
                return false;
            }

            Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), Global.Usuario.login);
        }

        return true;
    }

    /**
     * Returns true only when every line was written; the caller then commits. Early validation
     * failures return false without writing anything, and later failures roll back before
     * returning.
     */
    boolean importar(Connection c) throws SQLException
    {
        // A null result means the date dialog was cancelled.
        String dt_str = DlgData.lerData(this, "Digite uma data para os empenhos", Global.exercicio);
        if (dt_str == null)
        {
            Util.mensagemAlerta("É necessário digitar uma data!");
            return false;
        }

        Date dt = Util.parseBrStrToDate(dt_str);
        DataInformada = dt;

        // The date must fall in the current exercise and in the working competence month; for
        // example, a date in month 3 while the competence is month 4 is rejected.
        if (Util.getAno(dt) != Global.exercicio)
        {
            Util.mensagemAlerta("Ano digitado diferente do exercício digitado!");
            DataInformada = null;
            return false;
        }
        else if (Util.getMes(dt) != Global.Competencia.mes)
        {
            Util.mensagemAlerta("Mês digitado diferente do mês de trabalho!");
            DataInformada = null;
            return false;
        }

        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Util.getMes(dt)))
        {
            Util.mensagemAlerta("Mês encerrado!");
            DataInformada = null;
            return false;
        }
        //TESTE DE DATA DE EMPENHO ANTERIOR A ULTIMA DATA DO ORGÃO

        String sql = "select max(DATA) from CONTABIL_EMPENHO where TIPO_DESPESA = 'EMO' and ID_EXERCICIO = "
                + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // Latest EMO empenho date for this órgão and exercise. The new empenhos may not be dated
        // before it; an equal date passes because the comparison is strict, and a null maximum
        // means there are no EMO empenhos yet.
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();

        if (rs.getDate(1) != null && rs.getDate(1).getTime() > dt.getTime())
        {
            Util.mensagemAlerta("Há empenho com data superior à data digitada!");
            return false;
        }
        //FIM TESTE DE DATA DE EMPENHO

        progresso.setVisible(true);
        progresso.getLabel().setText("Importando despesas...");

        // Each empenho line writes these in order: compra, its single item, the empenho pointing
        // at the compra, then the liquidação pointing at the empenho's regempenho.
        String sql_compra = "insert into COMPRA (ID_EXERCICIO, ID_ORGAO, ID_COMPRA, DATA, VENCIMENTO, TIPO_COMPRA, ID_FICHA, ID_SUBELEMENTO, ID_MODALIDADE, ID_FORNECEDOR, DOCUMENTO, EXCLUIDA, ID_LICITACAO, ID_PROCESSO, ID_CONTRATO) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String sql_compra_item = "insert into COMPRA_ITEM (ID_ITEMCOMPRA, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR, ID_COMPRA, ID_EXERCICIO, ID_ORGAO) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String sql_empenho = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, ID_SUBELEMENTO, ID_FICHA, ID_FORNECEDOR, HISTORICO, VALOR, ORIGEM, VENCIMENTO, DATA, VL_ORIGINAL, COMP_CADASTRO, ID_APLICACAO, ID_ORIGEM, TIPO_EMPENHO, ID_COMPRA,DOCUMENTO, ID_LICITACAO, ID_PROCESSO, ID_CONTRATO) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String sql_liquidacao = "insert into CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, IMPRESSO, ID_APLICACAO13) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Month and year without zero padding, so month 3 gives "3/" followed by the year; it is
        // used only in history texts.
        String competencia = Util.getMes(dt) + "/" + Util.getAno(dt);
        // One origem id covers the whole file and is stored on every empenho and extra empenho
        // created by this run.
        int idOrigem = DlgImportarFolhaXml.gerarIdOrigem(c, "FOLHATXT");

        int p = 1;
        progresso.setMaxProgress(despesas.size());

        String historico = "FOLHA DE PAGAMENTO\nMÊS " + competencia;

        // Regempenho ids of the current group that may receive retenções; after sorting, the
        // largest empenho is on top and is popped first.
        Stack<Integer> empenhos = new Stack<Integer>();

        ArrayList<Despesa> retencoes = new ArrayList<Despesa>();
        // Never assigned a value in this method, so inserirRetencoes always starts each group by
        // popping the stack.
        Integer id_regempenho = null;
        String historico_empenho = null;
        Map<Integer, FichaSemSaldo> fichasSemSaldo = new TreeMap<Integer, FichaSemSaldo>();
        double[] vlOrcada;

        // Becomes true at the first retenção after a run of empenhos. For lines E1, E2, R1, R2,
        // E3, R3, the group {E1, E2 | R1, R2} is flushed when E3 arrives, and {E3 | R3} is flushed
        // after the loop.
        boolean novoGrupo = false;

        for (Despesa d : despesas)
        {
            progresso.setProgress(p++);
            if (d.isProblema())
            {
                continue;
            }

            if (d.isEmpenho())
            {
                if (novoGrupo)
                {
                    // The GEP flag for the group being flushed is read from the historico of the
                    // empenho line that starts the next group; that historico must have at least
                    // three characters.
                    boolean isGep = d.getHistorico() != null
                            && d.getHistorico().toUpperCase().substring(0, 3).equals("GEP");

                    // empenho anterior concluído
                    if (!inserirRetencoes(c, id_regempenho, retencoes, empenhos, idOrigem, isGep))
                    {
                        System.out.println(id_regempenho + "--" + retencoes + "---" + empenhos);
                        return false;
                    }

                    // Group state is reset so the new empenho starts an empty stack and an empty
                    // retenção list.
                    novoGrupo = false;
                    empenhos.clear();
                    retencoes.clear();
                    id_regempenho = null;
                }

                // If the supplier stays unauthorized, everything written so far is rolled back.
                if (!isFornecedorAutorizado(d.getId_fornecedor()))
                {
                    c.rollback();
                    return false;
                }

                java.sql.Date data = new java.sql.Date(dt.getTime());
                java.sql.Date vencimento = d.getVencimento() == null ? null : new java.sql.Date(d.getVencimento().getTime());
                Object id_subelemento = getIdSubelemento(d.getId_subelemento());

                String documento = d.getDespesa_documento();

                //TESTA SE HÁ INFORMAÇOES DE DESDOBRAMENTO
                int idFuncao = getIdFuncao(d.getId_ficha(), c);
                String idDespesa = getIdDespesa(d.getId_subelemento(), c);
                if (!idDespesa.trim().equals(""))
                {
                    int i = 0;
                    // There is no cancel path here: the alert and the registration editor reopen
                    // until informacoesDesdobramento reports the data complete.
                    while (i == 0)
                    {
                        boolean erro = informacoesDesdobramento(idDespesa, idFuncao);
                        if (erro)
                        {
                            Util.mensagemAlerta("Há informações incompletas no cadastro do desdobramento: " + idDespesa + " ... "
                                    + "Verifique os campos: \n"
                                    + "- Relacionamento Conta Contábil; \n"
                                    + "- Contra Partida da Liquidação; \n"
                                    + "- Código Despesa SIOPE (Caso Função Ficha = 12); \n");
                            Global.informacoesDesdobramento(acesso, idDespesa);
                        }
                        else
                        {
                            i++;
                        }
                    }
                }//FIM TESTE DA INFORMAÇÃO DE DESDOBRAMENTO

                // Generated just before the insert, so the next line's max+1 already counts this
                // compra.
                int idCompra = gerarIdCompra(c);

                PreparedStatement ps = c.prepareStatement(sql_compra);
                ps.setInt(1, Global.exercicio);
                ps.setString(2, Global.Orgao.id);
                ps.setInt(3, idCompra);
                ps.setDate(4, data);
                ps.setDate(5, vencimento);
                ps.setString(6, "O");
                ps.setInt(7, d.getId_ficha());
                ps.setObject(8, id_subelemento);
                ps.setInt(9, d.getModalidade());
                ps.setInt(10, d.getId_fornecedor());
                // COMPRA receives at most 24 characters, so a 30-character document is cut to its
                // first 24, and a 25-character one is cut to 24 as well. COMPRA_ITEM and the
                // empenho receive the full text.
                if (documento.length() >= 25)
                {
                    ps.setString(11, documento.substring(0, 24));
                }
                else
                {
                    ps.setString(11, documento);
                }
                ps.setString(12, "N");

                ps.setString(13, d.getLicitacao());
                ps.setString(14, d.getProcesso());
                ps.setString(15, d.getContrato());

                ps.executeUpdate();
                ps.close();

                ps = c.prepareStatement(sql_compra_item);
                ps.setInt(1, gerarIdItemcompra(c));
                // A single item with quantity 1, whose unit value and total are both the line
                // value.
                ps.setDouble(2, 1.0);
                ps.setString(3, null);
                ps.setString(4, documento);
                ps.setDouble(5, d.getVl());
                ps.setDouble(6, d.getVl());
                ps.setInt(7, idCompra);
                ps.setInt(8, Global.exercicio);
                ps.setString(9, Global.Orgao.id);

                ps.executeUpdate();
                ps.close();

                int idRegempenho = -1;

                ps = c.prepareStatement(sql_empenho);
                // Kept in idRegempenho because the liquidação and the retenção stack both need it.
                ps.setInt(1, idRegempenho = gerarIdRegempenho(c));
                ps.setInt(2, gerarIdEmpenho(c, "EMO"));
                ps.setString(3, "EMO");
                ps.setInt(4, 0);
                ps.setInt(5, Global.exercicio);
                ps.setString(6, Global.Orgao.id);
                ps.setInt(7, d.getModalidade());
                ps.setObject(8, id_subelemento);
                ps.setInt(9, d.getId_ficha());
                ps.setInt(10, d.getId_fornecedor());
                historico_empenho = d.getHistorico();
                ps.setString(11, historico_empenho);
                ps.setDouble(12, d.getVl());

                // ORIGEM is GEP when the historico starts with "GEP" in any case, otherwise
                // FOLHATXT; extras created for the group get the same choice through isGep.
                if (historico_empenho.toUpperCase().substring(0, 3).equals("GEP"))
                {
                    ps.setString(13, "GEP");
                }
                else
                {

                    ps.setString(13, "FOLHATXT");
                }

                ps.setDate(14, vencimento);
                ps.setDate(15, data);
                ps.setDouble(16, d.getVl());
                ps.setInt(17, Global.Competencia.getValue());

                // The subelemento's contrapartida is used as aplicação on both the empenho and its
                // liquidação; it is 0 when none is registered.
                int id_aplicacao = sugerirAplicacao(c, d.getDespesa_subelemento());
                ps.setInt(18, id_aplicacao);

                ps.setInt(19, idOrigem);
                ps.setString(20, "O");
                ps.setInt(21, idCompra);
                ps.setString(22, documento);

                ps.setString(23, d.getLicitacao());
                ps.setString(24, d.getProcesso());
                ps.setString(25, d.getContrato());

                ps.executeUpdate();
                ps.close();
                
                
                ps = c.prepareStatement(sql_liquidacao);
                ps.setInt(1, gerarIdLiquidacao(c));
                ps.setInt(2, idRegempenho);
                ps.setString(3, "N");
                ps.setDate(4, data);
                ps.setString(5, documento);

                // Overwrites the file-wide default: the liquidação history is this line's
                // historico followed by "MÊS" and the competence.
                historico = d.getHistorico() + "\nMÊS " + competencia;

                ps.setString(6, historico);
                ps.setDouble(7, d.getVl());
                ps.setDate(8, vencimento);
                ps.setString(9, "N");
                ps.setInt(10, id_aplicacao);
                ps.executeUpdate();
                ps.close();

                // Because the inserts share the transaction, the balance already includes this
                // empenho and the earlier ones for the same ficha.
                vlOrcada = Funcao.getOrcadaDespesaContabil(c, Global.Orgao.id,
                        Global.exercicio, d.getId_ficha(),
                        Util.parseSqlDate(dt_str));

                // Adding 0.005 before truncating to cents ignores shortfalls under half a cent;
                // for example, -0.003 becomes 0.002 and then 0.00, which is not negative.
                if (Util.truncarValor(vlOrcada[0] - vlOrcada[1] + 0.005, 2) < 0)
                {
                    // Only the latest balance per ficha is kept; since each query sees every prior
                    // insert, the latest one is the cumulative shortfall. The TreeMap lists fichas
                    // in ascending order.
                    FichaSemSaldo f = fichasSemSaldo.get(d.getId_ficha());
                    if (f == null)
                    {
                        f = new FichaSemSaldo(d.getId_ficha(), vlOrcada[0] - vlOrcada[1]);
                        fichasSemSaldo.put(d.getId_ficha(), f);
                    }
                    else
                    {
                        f.saldoNecessario = vlOrcada[0] - vlOrcada[1];
                    }
                }

                if (podeReceberSubelemento(d.getSubelemento()))
                {
                    // coloca o regempenho no topo da pilha
                    empenhos.push(idRegempenho);
                }
            }
            else
            {
                // Runs once per group, at its first retenção. The stack is sorted ascending by
                // each empenho's VALOR, read from the database on every comparison. Casting the
                // difference to int makes values less than 1 apart compare equal: 100.40 against
                // 100.90 gives (int)(-0.5) = 0.
                if (!novoGrupo)
                {
                    novoGrupo = true;
                    Collections.sort(empenhos, new Comparator<Integer>()
                    {
                        public int compare(Integer o1, Integer o2)
                        {
                            String sql = "select VALOR from CONTABIL_EMPENHO where ID_REGEMPENHO = ";

                            return (int) (acesso.getPrimeiroValorDbl(c, sql + o1) - acesso.getPrimeiroValorDbl(c, sql + o2));
                        }
                    }
                    );

                }

                // Retenções are only collected here; they are written when the group is flushed.
                retencoes.add(d);
            }
        }

        // Unlike the check inside the loop, this one needs more than three characters, so a
        // historico of exactly "GEP" yields false.
        boolean isGep = historico_empenho != null && (historico_empenho.length() > 3)
                && historico_empenho.toUpperCase().substring(0, 3).equals("GEP");

        // Flushes the last group; with no retenções at all, inserirRetencoes writes nothing and
        // returns true.
        if (!inserirRetencoes(c, id_regempenho, retencoes, empenhos, idOrigem, isGep))
        {
            System.out.println(id_regempenho + "--" + retencoes + "---" + empenhos);
            return false;
        }

        progresso.dispose();

        // Any ficha without balance discards the whole import after showing the list.
        if (!fichasSemSaldo.isEmpty())
        {
            EddyListModel mdl = new EddyListModel();

            for (FichaSemSaldo f : fichasSemSaldo.values())
            {
                // saldoNecessario is negative, so it is negated to show a positive amount.
                mdl.addElement("Ficha " + f.ficha + " - Saldo necessário: "
                        + Util.parseSqlToBrFloat(f.saldoNecessario * -1));
            }

            DlgLista dlg = new DlgLista(Global.principal, true, mdl, null, "Fichas sem saldo");
            dlg.setVisible(true);

            c.rollback();
            return false;
        }

        return true;
    }

    //SUGERIR APLICAÇÃO PAdrão
    private int sugerirAplicacao(Connection transacao, String id_subelemento)
    {
        // Requires at least six characters, or substring throws.
        System.out.println(id_subelemento.substring(0,6));
        int id_contrapartida = 0;

        String sql = "select d.ID_CONTRAPARTIDA FROM CONTABIL_DESPESA D\n"
                + "where d.ID_EXERCICIO = " + Global.exercicio + " and d.ID_DESPESA = "
                + Util.quotarStr(id_subelemento);

        ResultSet qry = null;
        try
        {
            qry = transacao.createStatement().executeQuery(sql);
            if (qry.next())
            {
                id_contrapartida = qry.getInt(1);
            }
        }
        catch (Exception e)
        {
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
     * Attaches one group's retenções to the stacked empenhos. For each retenção it picks a target
     * regempenho, then either adds to a matching existing retenção or inserts a new one. For types
     * other than 'O', a new retenção also gets an EME extra empenho. It returns false after an
     * alert, and after a rollback wherever one is issued; the caller aborts the import.
     */
    private boolean inserirRetencoes(Connection c, Integer id_regempenho, List<Despesa> retencoes, Stack<Integer> empenhos,
            int id_origem, boolean isGep) throws SQLException
    {
        String sql_retencao = "insert into CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, ID_CONTRATO, VENCIMENTO, ID_LIQUIDACAO, ID_RETENCAO) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        String sql_busca_retencao = "select VALOR from CONTABIL_RETENCAO where ID_REGEMPENHO = ? and ID_EXERCICIO = ? and ID_ORGAO = ? "
                + "and ID_EXTRA = ? and TIPO_FICHA = ?";

        String sql_retencao_atualizar = "update CONTABIL_RETENCAO set VALOR = ? where ID_REGEMPENHO = ? and ID_EXERCICIO = ? and ID_ORGAO = ? "
                + "and ID_EXTRA = ? and TIPO_FICHA = ?";

        String sql_insert_extra = "insert into CONTABIL_EMPENHO (ID_EXERCICIO, ID_EMPENHO, NUMERO, DATA, VENCIMENTO, ID_EXTRA, TIPO_FICHA, "
                + "ID_ORGAO, ID_FORNECEDOR, HISTORICO, IMPRESSO, OPERADOR, VALOR, VL_ORIGINAL, COMP_CADASTRO, ID_REGEMPENHO, TIPO_DESPESA, "
                + "DOCUMENTO, ID_CONVENIO, ID_ORIGEM_EXTRA, ORIGEM, ID_ORIGEM, ID_CONTRATO) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        
        
        // Largest values first, so big retenções are placed while the largest empenhos still have
        // room; 300, 50, 120 becomes 300, 120, 50.
        Collections.sort(retencoes, new Comparator<Despesa>()
        {
            public int compare(Despesa o1, Despesa o2)
            {
                if (o1.getVl() > o2.getVl())
                {
                    return -1;
                }
                else if (o1.getVl() < o2.getVl())
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            }
        }
        );
        for (Despesa retencao : retencoes)
        {
            double vl_retencoes, vl_empenho;
            ResultSet rs;
            String sql;

            // The first retenção of a group takes the top of the stack, which after sorting is the
            // largest eligible empenho.
            if (id_regempenho == null)
            {
                if (empenhos.isEmpty())
                {
                    Util.mensagemAlerta("Nenhum empenho com classificação para receber retenções foi encontrado.\n"
                            + "Linha: " + retencao.getLinha());
                    return false;
                }

                id_regempenho = empenhos.pop();
            }
            else
            {
                // Existing retenções of every type on this regempenho plus the new one are
                // compared with the empenho value; with an empenho of 1000, existing retenções of
                // 900 and a new one of 150, the total of 1050 forces a move.
                sql = "select sum(VALOR) from CONTABIL_RETENCAO where ID_REGEMPENHO = " + id_regempenho;
                rs = c.createStatement().executeQuery(sql);
                rs.next();
                vl_retencoes = rs.getDouble(1) + retencao.getVl();
                rs.getStatement().close();

                sql = "select sum(VALOR) from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
                rs = c.createStatement().executeQuery(sql);
                rs.next();
                vl_empenho = rs.getDouble(1);
                rs.getStatement().close();
                if (vl_retencoes > vl_empenho)
                {
                    // No other empenho remains, so the alert shows the current empenho and the
                    // transaction is rolled back.
                    if (empenhos.isEmpty())
                    {
                        progresso.dispose();

                        sql = "select ID_EMPENHO, ID_FICHA, VALOR from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
                        rs = c.createStatement().executeQuery(sql);

                        if (rs.next())
                        {
                            Util.mensagemAlerta("Retenção com valor superior ao do empenho.\n"
                                    + "Emp.: " + rs.getInt(1) + "; Ficha: " + rs.getInt(2) + "; Valor: "
                                    + Util.parseSqlToBrFloat(rs.getDouble(3)) + "; Valor retenções: " + Util.parseSqlToBrFloat(vl_retencoes));

                            rs.getStatement().close();
                        }
                        else
                        {
                            Util.mensagemAlerta("Retenção com valor superior ao do empenho.\n"
                                    + "Valor: R$ 0.00; Valor retenções: " + Util.parseSqlToBrFloat(vl_retencoes));

                            rs.getStatement().close();
                        }

                        c.rollback();
                        return false;
                    }

                    // procura um regempenho que tenha valor suficiente para receber as retenções
                    boolean encontrado = false;

                    // Candidates are popped until one whose own value covers this retenção is
                    // found; candidates that are too small are dropped from the stack for the rest
                    // of the group. Retenções already attached to a candidate are not counted
                    // here.
                    while (!empenhos.isEmpty())
                    {
                        id_regempenho = empenhos.pop();
                        sql = "select sum(VALOR) from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;

                        rs = c.createStatement().executeQuery(sql);
                        rs.next();

                        vl_empenho = rs.getDouble(1);

                        if (retencao.getVl() <= vl_empenho)
                        {
                            encontrado = true;
                            break;
                        }

                        System.out.println(Util.parseSqlToBrTimestamp(new java.util.Date()) + " INFO: Valor da retenção maior que o do empenho. "
                                + "Emp.: " + Util.parseSqlToBrFloat(vl_empenho) + "; Vl. retenção: " + Util.parseSqlToBrFloat(retencao.getVl())
                                + ". Procurando outro empenho no grupo...");
                    }

                    // The alert describes the last candidate popped.
                    if (!encontrado)
                    {
                        progresso.dispose();

                        sql = "select ID_EMPENHO, ID_FICHA, VALOR from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
                        rs = c.createStatement().executeQuery(sql);
                        rs.next();
                        Util.mensagemAlerta("Retenção com valor superior ao do empenho.\n"
                                + "Emp.: " + rs.getInt(1) + "; Ficha: " + rs.getInt(2) + "; Valor: "
                                + Util.parseSqlToBrFloat(rs.getDouble(3)) + "; Valor retenções: " + Util.parseSqlToBrFloat(retencao.getVl()));

                        rs.getStatement().close();

                        c.rollback();
                        return false;
                    }
                }
            }

            // The full key includes the contrato; a null contrato must be matched with IS NULL
            // because "= NULL" never matches in SQL.
            sql = sql_busca_retencao
                    + (retencao.getContrato() == null ? " and ID_CONTRATO is null" : " and ID_CONTRATO = " + Util.quotarStr(retencao.getContrato()));

            PreparedStatement ps = c.prepareStatement(sql);
            ps.setInt(1, id_regempenho);
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);
            ps.setInt(4, retencao.getId_ficha_retencao());
            // The char type is turned into a one-character string for the TIPO_FICHA column.
            ps.setString(5, retencao.getTipo_retencao() + "");

            rs = ps.executeQuery();

            java.sql.Date vencto_retencao = (retencao.getVencimento() == null ? null : new java.sql.Date(retencao.getVencimento().getTime()));

            // A matching retenção absorbs the new value, for example 40 + 10 = 50, and no new row
            // or extra empenho is created for it.
            if (rs.next())
            {

                PreparedStatement ps2 = c.prepareStatement(sql_retencao_atualizar);
                ps2.setDouble(1, (retencao.getVl() + rs.getDouble(1)));
                ps2.setInt(2, id_regempenho);
                ps2.setInt(3, Global.exercicio);
                ps2.setString(4, Global.Orgao.id);
                ps2.setInt(5, retencao.getId_ficha_retencao());
                ps2.setString(6, retencao.getTipo_retencao() + "");

                ps2.executeUpdate();
                ps2.close();

            }
            else
            {
                // Repeats the lookup without the contrato condition, so a row with the same
                // empenho, extra and type but another contrato is found here.
                sql = sql_busca_retencao;
                PreparedStatement ps2 = c.prepareStatement(sql);
                ps2.setInt(1, id_regempenho);
                ps2.setInt(2, Global.exercicio);
                ps2.setString(3, Global.Orgao.id);
                ps2.setInt(4, retencao.getId_ficha_retencao());
                ps2.setString(5, retencao.getTipo_retencao() + "");

                ResultSet rs2 = ps2.executeQuery();

                if (rs2.next())
                {
                    // ficha já cadastrada, aloca para o próximo
                    if (empenhos.isEmpty())
                    {
                        progresso.dispose();
                        Util.mensagemAlerta("Duas retenções com a mesma chave para o mesmo empenho sem "
                                + "possibilidade de realocação. Linha da segunda retenção: " + retencao.getLinha());

                        c.rollback();
                        return false;
                    }

                    // The retenção moves to the next stacked empenho, which is checked only
                    // against this retenção's value; id_regempenho then stays on it for the
                    // retenções that follow.
                    id_regempenho = empenhos.pop();

                    sql = "select sum(VALOR) from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
                    rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    vl_empenho = rs.getDouble(1);

                    if (retencao.getVl() > vl_empenho)
                    {
                        progresso.dispose();
                        sql = "select ID_EMPENHO, ID_FICHA, VALOR from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
                        rs = c.createStatement().executeQuery(sql);
                        rs.next();
                        Util.mensagemAlerta("Retenção com valor superior ao do empenho.\n"
                                + "Emp.: " + rs.getInt(1) + "; Ficha: " + rs.getInt(2) + "; Valor: "
                                + Util.parseSqlToBrFloat(rs.getDouble(3)) + "; Valor retenções: " + Util.parseSqlToBrFloat(retencao.getVl()));

                        rs.getStatement().close();

                        c.rollback();
                        return false;
                    }
                }
                rs2.getStatement().close();

                String id_plano = "";
                // Plan code of the extra ficha; it stays empty when the ficha has no linked plan
                // row.
                sql = "select p.ID_PLANO from CONTABIL_FICHA_EXTRA fh \n"
                        + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO\n"
                        + "where fh.ID_EXTRA = " + retencao.getId_ficha_retencao()
                        + " and fh.ID_EXERCICIO = " + Global.exercicio
                        + "\nand fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                rs2 = c.createStatement().executeQuery(sql);
                if (rs2.next())
                {
                    id_plano = rs2.getString(1);
                }

                if (!id_plano.equals("113810400") && !id_plano.equals("113810500") && !id_plano.equals("218810403"))
                {
                   
                    ps2 = c.prepareStatement(sql_retencao);
                    ps2.setInt(1, id_regempenho);
                    ps2.setInt(2, Global.exercicio);
                    ps2.setString(3, Global.Orgao.id);
                    ps2.setInt(4, retencao.getId_ficha_retencao());
                    ps2.setDouble(5, retencao.getVl());
                    ps2.setString(6, retencao.getTipo_retencao() + "");
                    ps2.setString(7, retencao.getContrato());
                    ps2.setDate(8, vencto_retencao);

                    // ID_LIQUIDACAO comes from the liquidação that importar inserted for this
                    // regempenho.
                    sql = "select ID_LIQUIDACAO from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + id_regempenho;
                    Integer id_liquidacao = acesso.getPrimeiroValorInt(c, sql);
                    
                    ps2.setObject(9, id_liquidacao);
                    // The retenção's own id comes from a database generator, not from a max+1
                    // query.
                    ps2.setInt(10, Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"));

                    ps2.executeUpdate();
                    ps2.close();
                    
                    System.out.println("-PRIMEIRA->" + retencao.getVl() + "---" + id_regempenho); 
                }
                else
                {
                    rs2.getStatement().close();

                    ps2 = c.prepareStatement(sql_retencao);
                    ps2.setInt(1, id_regempenho);
                    ps2.setInt(2, Global.exercicio);
                    ps2.setString(3, Global.Orgao.id);
                    ps2.setInt(4, retencao.getId_ficha_retencao());
                    ps2.setDouble(5, retencao.getVl());
                    ps2.setString(6, retencao.getTipo_retencao() + "");
                    ps2.setString(7, retencao.getContrato());
                    ps2.setDate(8, vencto_retencao);

                    sql = "select ID_LIQUIDACAO from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + id_regempenho;
                    Integer id_liquidacao = acesso.getPrimeiroValorInt(c, sql);
                    ps2.setObject(9, id_liquidacao);
                    ps2.setInt(10, Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"));

                    ps2.executeUpdate();
                    ps2.close();
                                       
                }

                // Retenções of types other than 'O' also get an EME extra empenho for the same
                // value, tied back to the expense regempenho through ID_ORIGEM_EXTRA.
                if (retencao.getTipo_retencao() != 'O')
                {
                    int ano = Util.getAno(DataInformada);
                    int mes = Util.getMes(DataInformada);
                    // Year followed by the month padded to two digits, so month 3 gives the year
                    // plus "03"; it becomes the integer COMP_CADASTRO.
                    String AnoMes = (String.valueOf(ano) + String.valueOf(Funcao.esqpad(String.valueOf(mes), "0", 2)));
                    // Year-month-day text built without zero padding and bound as a string to
                    // DATA.
                    String DataInformadaStr = String.valueOf(Util.getAno(DataInformada) + "-" + Util.getMes(DataInformada) + "-" + Util.getDia(DataInformada));
                    PreparedStatement ps3 = c.prepareStatement(sql_insert_extra);
                    ps3.setInt(1, Global.exercicio);
                    ps3.setInt(2, Funcao.gerarIdEmpenho(c, 1, Global.exercicio, Global.Orgao.id));
                    ps3.setInt(3, 0);
                    ps3.setString(4, DataInformadaStr);
                    ps3.setDate(5, vencto_retencao);
                    ps3.setInt(6, retencao.getId_ficha_retencao());
                    ps3.setString(7, retencao.getTipo_retencao() + "");
                    ps3.setString(8, String.valueOf(Global.Orgao.id));
                    ps3.setInt(9, retencao.getId_fornecedor());
                    // buscarHistorico reads 'E' retenções of this regempenho, including the one
                    // just inserted, to compose the text.
                    ps3.setString(10, buscarHistorico(c, id_regempenho));
                    ps3.setInt(11, 0);
                    ps3.setString(12, Global.Usuario.login);
                    ps3.setDouble(13, retencao.getVl());
                    ps3.setDouble(14, retencao.getVl());
                    ps3.setInt(15, Integer.valueOf(AnoMes));
                    // The extra empenho gets its own new regempenho from the generator; the
                    // expense regempenho goes into ID_ORIGEM_EXTRA.
                    ps3.setInt(16, gerarIdRegempenho(c));
                    ps3.setString(17, "EME");
                    ps3.setString(18, retencao.getDespesa_documento());
                    ps3.setString(19, null);
                    ps3.setInt(20, id_regempenho);

                    if (isGep)
                    {
                        ps3.setString(21, "GEP");
                    }
                    else
                    {
                        ps3.setString(21, "FOLHATXT");
                    }

                    ps3.setInt(22, id_origem);
                    ps3.setString(23, retencao.getContrato());

                    ps3.executeUpdate();
                    ps3.close();
                }
            }
            // Closes the first key lookup once per retenção.
            ps.close();
        }

        return true;
    }

    private void consultarFichasDespesa()
    {
        // Reached only when the despesas field was set by a consistent load, since the button is
        // disabled otherwise.
        DlgFolhaTxtConsultarFichasDespesa dlg = new DlgFolhaTxtConsultarFichasDespesa(this, acesso, despesas);
        dlg.setVisible(true);
    }

    private void initComponents()
    {

        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        jLabel1 = new JLabel();
        txtCaminho = new JTextField();
        btnNavegar = new JButton();
        lblInconsistencia = new JLabel();
        btnImportar = new JButton();
        btnConsultarFichasDespesa = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importação da folha de pagamento (TXT)");

        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("Caminho a importar:");

        txtCaminho.setEditable(false);
        txtCaminho.setFont(new Font("Dialog", Font.PLAIN, 11));

        btnNavegar.setBackground(new Color(204, 204, 204));
        btnNavegar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnNavegar.setText("Navegar");
        btnNavegar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnNavegarActionPerformed(evt);
            }
        });

        lblInconsistencia.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInconsistencia.setForeground(new Color(255, 0, 0));
        // The icon must be on the classpath; otherwise getResource returns null and the ImageIcon
        // constructor fails.
        lblInconsistencia.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
        lblInconsistencia.setText("Inconsistências");

        btnImportar.setBackground(new Color(204, 204, 204));
        btnImportar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnImportar.setText("Importar");
        // Both action buttons start disabled; exibirDespesas enables them after a consistent load.
        btnImportar.setEnabled(false);
        btnImportar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnImportarActionPerformed(evt);
            }
        });

        btnConsultarFichasDespesa.setBackground(new Color(204, 204, 204));
        btnConsultarFichasDespesa.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnConsultarFichasDespesa.setText("Consultar fichas de despesa");
        btnConsultarFichasDespesa.setEnabled(false);
        btnConsultarFichasDespesa.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnConsultarFichasDespesaActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(txtCaminho, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(btnNavegar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnConsultarFichasDespesa)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnImportar))
                .addComponent(lblInconsistencia))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(lblInconsistencia))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnImportar)
                .addComponent(btnConsultarFichasDespesa)
                .addComponent(btnNavegar))
                .addContainerGap())
        );

        pack();
    }

    private void btnImportarActionPerformed(ActionEvent evt)
    {
        // Each click opens a fresh transaction, which is always closed in finally.
        Connection c = acesso.novaTransacao();

        try
        {
            // Commit happens only on true; the dialog is disposed before the success message, so a
            // new import requires reopening it.
            if (importar(c))
            {
                c.commit();
                dispose();

                Util.mensagemInformacao("Arquivo importado com sucesso!");
            }
            else
            {
                c.rollback();
            }
        }
        catch (Exception ex)
        {
            // Exceptions, including the unchecked ones from sugerirAplicacao, roll back
            // everything, close the progress window and show the error.
            try
            {
                c.rollback();
            }
            catch (SQLException ex2)
            {
                ex2.printStackTrace();
            }

            progresso.dispose();
            Util.erro("Falha ao importar folha!", ex);
        }
        finally
        {
            try
            {
                c.close();
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void btnNavegarActionPerformed(ActionEvent evt)
    {
        // The path field is not editable, so the chooser is the only source of the path.
        selecionarDiretorio();
        final File f = new File(txtCaminho.getText());
        
        if (txtCaminho.getText().trim().isEmpty())
        {
            return;
        }

        // A path that is not a regular file is ignored without a message.
        if (f.isFile())
        {
            progresso.setVisible(true);

            progresso.getLabel().setText("Carregando arquivo...");
            progresso.setIndeterminado(true);

            // Its own connection field lets interrupt close the connection opened inside run.
            thread = new Thread()
            {
                private Connection c;

                @Override
                public void interrupt()
                {
                    // Stops the thread held in the field, which is this one while a load runs; the
                    // constructor's listener then clears the field.
                    thread.stop();
                    try
                    {
                        if (c != null)
                        {
                            c.close();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void run()
                {
                    try
                    {
                        List<String> linhas = new LinkedList<String>();
                        Util.lerTxt(f.getPath(), linhas);
                        // The connection is opened only after the whole file has been read into
                        // memory, and it stays read-only because conversion only queries.
                        c = acesso.novaTransacao();

                        try
                        {
                            c.setReadOnly(true);
                            List<Despesa> despesas = ConverterTxt.converter(c, linhas);

                            // The progress bar switches from indeterminate to counted before
                            // exibirDespesas sets its maximum.
                            progresso.setIndeterminado(false);
                            exibirDespesas(despesas);
                        }
                        finally
                        {
                            c.close();
                        }
                    }
                    catch (Exception ex)
                    {
                        throw new RuntimeException(ex);
                    }
                    finally
                    {
                        // Cleared so that closing the progress window after the load ends does not
                        // try to interrupt anything.
                        thread = null;
                    }
                }
            };

            thread.start();
        }
    }

    private void btnConsultarFichasDespesaActionPerformed(ActionEvent evt)
    {
        try
        {
            consultarFichasDespesa();
        }
        catch (Exception ex)
        {
            // Any failure while opening the consultation dialog is reported with one generic
            // message.
            Util.mensagemErro("Há algum problema com o arquivo indicado. Inicie a importação para detalhes.");
        }
    }

    private JButton btnConsultarFichasDespesa;
    private JButton btnImportar;
    private JButton btnNavegar;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JLabel lblInconsistencia;
    private JTable tblPrincipal;
    private JTextField txtCaminho;

    /**
     * Builds the history for an extra empenho from the first row of 'E' retenções on the given
     * regempenho. EME and SEE empenhos use the empenho date and document; others use the
     * liquidação date, the document and the liquidação value, for example "REF.3/<year> DOC.<doc>
     * FAV.<name> EMP.<number> <value>". With no row, or after a reported SQL error, it returns an
     * empty string.
     */
    private String buscarHistorico(Connection c, int idRegempenho)
    {
        String historico = "";
        try
        {
            String sql = "select distinct E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, L.DATA, E.VENCIMENTO, R.ID_EXTRA, R.TIPO_FICHA, E.ID_ORGAO, E.ID_FORNECEDOR, E.HISTORICO, E.IMPRESSO, E.OPERADOR, R.VALOR,"
                    + " E.DOCUMENTO, FH.ID_FORNECEDOR AS FORNECEDOR_FICHA, F.NOME, L.VALOR AS VL_LIQUIDACAO, PC.ID_PLANO, R.VENCIMENTO AS VENCTO, E.TIPO_DESPESA, E.DATA AS DT_EMPENHO,"
                    + " E.DOCUMENTO AS DOC_EMPENHO, FH.CREDOR_IMPRIMIR, FD.ID_APLICACAO, E.ID_CONVENIO, E.ID_REGEMPENHO from CONTABIL_RETENCAO R\n"
                    + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
                    + "left join CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO and L.ANULACAO = 'N'\n"
                    + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = R.ID_EXTRA AND FH.ID_ORGAO = R.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "left join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = FH.ID_REGPLANO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND "
                    + "FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "where R.TIPO_FICHA = 'E' AND R.ID_REGEMPENHO = " + idRegempenho;

            ResultSet rs = c.createStatement().executeQuery(sql);

            if (rs.next())
            {
                if (rs.getString("TIPO_DESPESA").equals("EME") || rs.getString("TIPO_DESPESA").equals("SEE"))
                {
                    historico = "REF." + Util.getMes(rs.getDate("DT_EMPENHO")) + "/" + Util.getAno(rs.getDate("DT_EMPENHO")) + " DOC."
                            + rs.getString("DOC_EMPENHO") + " FAV." + rs.getString("NOME") + " EMP." + rs.getString("ID_EMPENHO");
                }
                else
                {
                    historico = "REF." + Util.getMes(rs.getDate("DATA")) + "/" + Util.getAno(rs.getDate("DATA")) + " DOC." + rs.getString("DOCUMENTO")
                            + " FAV." + rs.getString("NOME") + " EMP." + rs.getString("ID_EMPENHO") + " "
                            + Util.parseSqlToBrFloat(rs.getDouble("VL_LIQUIDACAO"));
                }

                // For the listed plan codes, the despesa ficha's aplicação is appended on a new
                // line.
                if (rs.getString("ID_PLANO").equals("211110200") || rs.getString("ID_PLANO").equals("218810102"))
                {
                    historico += " \nCod. Aplicação " + rs.getString("ID_APLICACAO");
                }
            }
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao consultar histórico! ", ex);
        }

        return historico;
    }//M1 Teste se as informações do desdobramento estão OK

    /**
     * Returns true when the desdobramento data is incomplete, which is the reverse of what the
     * name suggests. A null array gives true. An empty first or second entry gives true, and so
     * does an empty third entry when the função is 12. With non-null first and second entries, it
     * gives false when the third is non-null or the função is not 12. For example, {"a","b",null}
     * gives true with função 12 and false with função 10. It uses acesso's own connection, not the
     * import transaction.
     */
    private boolean informacoesDesdobramento(String idDespesa, int idFuncao)
    {
        String dados[] = Funcao.infDesdobramentoSub(acesso.getConexao(), Global.exercicio, idDespesa);

        if (dados == null)
        {
            return true;
        }
        else
        {
            if (((dados[0] != null) && dados[0].isEmpty())
                    || ((dados[1] != null) && dados[1].isEmpty())
                    || (((dados[2] != null) && dados[2].isEmpty()) && idFuncao == 12))
            {
                return true;
            }
            else if ((dados[0] != null) && (dados[1] != null))
            {
                if (((dados[2]) != null) || idFuncao != 12)
                {
                    return false;
                }
                return true;
            }
            else
            {
                return true;
            }
        }
    }//M2 ID da Função para verificação da necessidade do código SIOPE

    /**
     * Returns the função of the ficha (the parent of its subfunção), or 0 when the ficha is not
     * found. The caller compares it with 12.
     */
    private int getIdFuncao(int idFicha, Connection c) throws SQLException
    {
        // Stays 0 when the ficha is missing, and also when the LEFT JOINs find no função, because
        // getInt maps SQL NULL to 0.
        int idFuncao = 0;

        String sql_funcao = "SELECT FU.ID_FUNCAO FROM CONTABIL_FICHA_DESPESA F\n"
                + "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "WHERE F.ID_FICHA = ?  AND F.ID_EXERCICIO = ?  AND F.ID_ORGAO = ? ";

        PreparedStatement ps_funcao = c.prepareStatement(sql_funcao);
        ps_funcao.setInt(1, idFicha);
        ps_funcao.setInt(2, Global.exercicio);
        ps_funcao.setString(3, Global.Orgao.id);

        ResultSet rs_funcao = ps_funcao.executeQuery();

        if (rs_funcao.next())
        {
            idFuncao = rs_funcao.getInt(1);
        }

        return idFuncao;
    }//M3 ID Despesa

    /**
     * Returns the ID_DESPESA code for a despesa registry id, or an empty string when none matches,
     * as for the -1 "no subelemento" marker; the caller skips the desdobramento check on empty.
     */
    private String getIdDespesa(int idRegDespesa, Connection c) throws SQLException
    {
        String idDespesa = "";

        String sql = "SELECT ID_DESPESA FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = ? ";

        PreparedStatement ps = c.prepareStatement(sql);
        ps.setInt(1, idRegDespesa);

        ResultSet rs = ps.executeQuery();

        if (rs.next())
        {
            idDespesa = rs.getString(1);
        }

        return idDespesa;
    }
}
