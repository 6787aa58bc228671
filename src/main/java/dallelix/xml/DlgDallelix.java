/*
 * Provides a modal Swing dialog where the user picks one of three DALLELIX exports (DCA, RREO or
 * RGF), a period when needed and an output path, then builds an XBRL document and writes it to
 * disk. The item combo drives the rest: choosing RREO or RGF refills and shows the period combo,
 * while DCA hides it. exportar validates the inputs, reads the organ's IBGE code from the database
 * and starts one background thread that stores shared values in static EstruturaContext fields and
 * dispatches to dca, rreo or rgf. Each of those runs a fixed sequence of data builders, collecting
 * DallelixCor facts and Context entries while advancing the progress bar and log, then fills an
 * Xbrl with schema reference, contexts and unit and hands it to DallelixArquivo. The
 * threadExportar field is the only guard against overlapping exports and tells the close button
 * whether one is running.
 */
package dallelix.xml;

import syriria.ppl.xml.Attribute;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * The combo boxes are raw JComboBox: txtItem holds plain Strings, while txtBim and
 * cbxPeriodicidade hold CampoValor entries, and the casts in exportar, rreo and rgf depend on that
 * split.
 */
public class DlgDallelix extends JDialog {

    /**
     * Passed to every data builder and to the report, and used by getCodigoIBGE and
     * possuiNotasExplicativas to open a fresh connection through novaTransacao.
     */
    private final Acesso acesso;
    /**
     * Non-null only between starting an export and the end of run's finally block or a call to
     * interrupt; exportar and btFecharActionPerformed both read it as the 'export running' flag.
     */
    private Thread threadExportar;

    public DlgDallelix(Frame parent, Acesso acesso) {
        // The true argument makes the dialog modal over the given frame.
        super(parent, true);

        this.acesso = acesso;

        // Must run before anything else in the constructor, because every later call touches
        // fields that initComponents creates.
        initComponents();

        setLocationRelativeTo(parent);
        pbProgresso.setVisible(false);
        // Each fill method ends with setSelectedIndex(-1), so the dialog opens with no item,
        // period or periodicity selected.
        preencherItemExportacao();
        preencherBimestre();
        preencherPeriodicidade();
        // The period label and combo stay hidden until txtItemActionPerformed sees RREO or RGF
        // chosen.
        lblBim.setVisible(false);
        txtBim.setVisible(false);
    }

    /**
     * Checks run in a fixed order and the first failure shows an alert and returns without
     * starting anything; the IBGE lookup runs first, so the database is queried even when the path
     * is empty. If no item is selected, none of the checks below fire and the thread's switch
     * matches no case.
     */
    private void exportar() {
        final String codigoIBGE = getCodigoIBGE();
        
        if (txtCaminho.getText().isEmpty()) {
            Util.mensagemAlerta("Informe o caminho para exportação!");
            return;
        }
        
        // getCodigoIBGE returns "" when no row exists or the query fails, and a SQL NULL in
        // ID_IBGE comes back as null, so both cases are tested here.
        if (codigoIBGE == null || codigoIBGE.equals("")) {
            Util.mensagemAlerta("Preencha o código do DALLELIX da prefeitura!");
            return;
        }
        // Index 1 is RREO and index 2 is RGF, following the order in which preencherItemExportacao
        // adds the items.
        if (txtItem.getSelectedIndex() == 1 && txtBim.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe o bimestre!");
            return;
        }
        if (txtItem.getSelectedIndex() == 2 && txtBim.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe o quadrimestre!");
            return;
        }
        // Periodicity is required for every RREO export, but for RGF only when the chosen period
        // id contains "B", which only the "2B" entry does. For example, RGF with "2º QUADRIMESTRE"
        // (id "8") passes with no periodicity, while RGF with "1º BIMESTRE" (id "2B") and nothing
        // in cbxPeriodicidade stops here.
        if (cbxPeriodicidade.getSelectedIndex() == -1 && (txtItem.getSelectedIndex() == 1
                || (txtItem.getSelectedIndex() == 2 && ((CampoValor) txtBim.getSelectedItem()).getId().contains("B")))) {
            Util.mensagemAlerta("Informe a periodicidade!");
            return;
        }

        // While an export is running, another click on Exportar does nothing.
        if (threadExportar == null) {
            threadExportar = new Thread() {

                // start is overridden so the button is disabled and the progress bar shown on the
                // calling thread before run begins.
                @Override
                public void start() {
                    btnExportar.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }

                @Override
                public void run() {
                    try {
                        // The code is stored in a static field before any builder runs, so it
                        // applies to the whole export.
                        EstruturaContext.codigoIBGE = codigoIBGE;

                        switch (txtItem.getSelectedIndex()) {
                            case 0:
                                dca();
                                break;
                            case 1:
                                rreo();
                                break;
                            case 2:
                                rgf();
                                break;
                        }
                    } finally {
                        btnExportar.setEnabled(true);
                        setVisible(true);
                        threadExportar = null;
                    }
                }

                // Clears the guard and re-enables the button at once, without waiting for run's
                // finally block.
                @Override
                public void interrupt() {
                    super.interrupt();
                    threadExportar = null;
                    btnExportar.setEnabled(true);
                }
            };

            threadExportar.start();
        }
    }

    /**
     * The chooser opens only after an item is chosen. Cancelling leaves the current path text
     * unchanged.
     */
    private void selecionarCaminho() {
        if (txtItem.getSelectedIndex() != -1) {
            JFileChooser arquivo = new JFileChooser();
            if (arquivo.showSaveDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                // Concatenating with "" turns the File into its path string.
                String cam = arquivo.getSelectedFile().getAbsoluteFile() + "";

                txtCaminho.setText(cam);
            }
        }
    }

    /**
     * Appends text to the log and moves the caret to the end so the scroll pane follows the newest
     * text. With novaLinha true, a blank line separates entries: log "A" followed by addLog("B",
     * true) gives "A\n\nB". Because the export methods clear the log first, their first entry
     * starts with two newlines.
     */
    private void addLog(String linha, boolean novaLinha) {
        if (novaLinha) {
            txtLog.setText(txtLog.getText() + "\n\n" + linha);
        } else {
            txtLog.setText(txtLog.getText() + linha);
        }

        txtLog.setCaretPosition(txtLog.getDocument().getLength());
    }
    
    /**
     * The insertion order fixes the indexes (0 DCA, 1 RREO, 2 RGF) that exportar, its thread
     * switch and txtItemActionPerformed rely on.
     */
    private void preencherItemExportacao() {
        txtItem.removeAllItems();
        txtItem.addItem("Dallelix DCA");
        txtItem.addItem("Dallelix RREO");
        txtItem.addItem("Dallelix RGF");
        
        txtItem.setSelectedIndex(-1);
    }

    /**
     * rreo turns the entry's id into an int and stores it as EstruturaContext.mes. For example,
     * "3º BIMESTRE" gives 6.
     */
    private void preencherBimestre() {
        txtBim.removeAllItems();
        txtBim.addItem(new CampoValor("1º BIMESTRE", "2"));
        txtBim.addItem(new CampoValor("2º BIMESTRE", "4"));
        txtBim.addItem(new CampoValor("3º BIMESTRE", "6"));
        txtBim.addItem(new CampoValor("4º BIMESTRE", "8"));
        txtBim.addItem(new CampoValor("5º BIMESTRE", "10"));
        txtBim.addItem(new CampoValor("6º BIMESTRE", "12"));

        txtBim.setSelectedIndex(-1);
    }

    /**
     * The id suffix decides which builder rgf uses: "S" selects GestaoFiscalSemestral, "B" selects
     * GestaoFiscalBimestral, and no suffix selects GestaoFiscal. For example, "12S" gives mes 12
     * and the semestral builder, and "4" gives mes 4 and GestaoFiscal.
     */
    private void preencherQuadrimestreSemestre() {
        txtBim.removeAllItems();
        txtBim.addItem(new CampoValor("1º BIMESTRE", "2B"));
        txtBim.addItem(new CampoValor("1º QUADRIMESTRE", "4"));
        txtBim.addItem(new CampoValor("2º QUADRIMESTRE", "8"));
        txtBim.addItem(new CampoValor("3º QUADRIMESTRE", "12"));
        txtBim.addItem(new CampoValor("1º SEMESTRE", "6S"));
        txtBim.addItem(new CampoValor("2º SEMESTRE", "12S"));

        txtBim.setSelectedIndex(-1);
    }

    /**
     * rreo and rgf pass the selected item's toString() on to the builders, and rreo compares it
     * with "SEMESTRAL" to choose the schema path.
     */
    private void preencherPeriodicidade() {
        cbxPeriodicidade.removeAllItems();
        cbxPeriodicidade.addItem(new CampoValor("QUADRIMESTRAL", "Q"));
        cbxPeriodicidade.addItem(new CampoValor("SEMESTRAL", "S"));

        cbxPeriodicidade.setSelectedIndex(-1);
    }

    /**
     * The six sections run in a fixed order, and later ones depend on earlier ones: the
     * Patrimonial current accounts feed receita, despesa and despesa por função, and
     * RestosPorFuncao needs the context counter from DespesaPorFuncao and the accounts from
     * RestosPagar. Reordering these calls would break those inputs. The progress maximum is 6
     * because each section advances it by one; explanatory notes are not counted.
     */
    private void dca() {
        DallelixArquivo dallelixArquivo = new DallelixArquivo();
        List<DallelixCor> dallelixCors = new ArrayList<>();
        List<Context> contexts = new ArrayList<>();

        pbProgresso.setMaximum(6);
        txtLog.setText("");
        
        addLog("Exportando arquivo...", true);
        addLog("Balanço Patrimonial...", true);
        Patrimonial patrimonial = new Patrimonial(acesso);
        dallelixCors.addAll(patrimonial.getBalancosPatrimonais());
        contexts.addAll(patrimonial.getContexts());
        pbProgresso.setValue(1);
        
        addLog("Receita Orçamentária...", true);
        ReceitaOrcamentaria receitaOrcamentaria = new ReceitaOrcamentaria(acesso, patrimonial.getContasCorrentes());
        dallelixCors.addAll(receitaOrcamentaria.getReceitaOrcamentaria());
        contexts.addAll(receitaOrcamentaria.getContexts());
        pbProgresso.setValue(2);
        
        addLog("Despesa Orçamentária...", true);
        DespesaOrcamentaria despesaOrcamentaria = new DespesaOrcamentaria(acesso, patrimonial.getContasCorrentes());
        dallelixCors.addAll(despesaOrcamentaria.getDespesaOrcamentaria());
        contexts.addAll(despesaOrcamentaria.getContexts());
        pbProgresso.setValue(3);
        
        addLog("Restos a Pagar...", true);
        RestosPagar restosPagar = new RestosPagar(acesso);
        dallelixCors.addAll(restosPagar.getBalancoRestosPagar());
        contexts.addAll(restosPagar.getContexts());
        pbProgresso.setValue(4);
        
        addLog("Despesa por Função...", true);
        DespesaPorFuncao despesaFuncao = new DespesaPorFuncao(acesso, patrimonial.getContasCorrentes());
        dallelixCors.addAll(despesaFuncao.getDespesaPorSubfuncao());
        contexts.addAll(despesaFuncao.getContexts());
        pbProgresso.setValue(5);
        
        addLog("Restos a Pagar por Função...", true);
        RestosPorFuncao restoFuncao = new RestosPorFuncao(acesso, despesaFuncao.getContContext(), restosPagar.getContasCorrentes());
        dallelixCors.addAll(restoFuncao.getRestosPorFuncao());
        contexts.addAll(restoFuncao.getContexts());
        pbProgresso.setValue(6);
        
        // Notes are added only when at least one explanatory note exists for the current organ and
        // exercicio, and they continue the context counter from RestosPorFuncao.
        if (possuiNotasExplicativas()) {
            Nota notasExplicativas = new Nota(acesso, restoFuncao.getContContext());
            dallelixCors.addAll(notasExplicativas.getNotasExplicativas());
            contexts.addAll(notasExplicativas.getContexts());
        }

        // DCA uses the current exercicio both for the Xbrl and in the schema file name. Exercicio
        // N yields "..._N-12-31.xsd".
        Xbrl xbrl = new Xbrl(Global.exercicio);
        String href = "DALLELIX/rep/dca/ep_dcamunicipios/dallelix-dcamunicipios_" + Global.exercicio + "-12-31.xsd";
        xbrl.setSchemaRef(new SchemaRef(new Attribute("simple"), new Attribute(href)));
        xbrl.setContexts(contexts);
        xbrl.setUnit(new Unit(new Attribute("BRL"), "iso4217:BRL"));
        xbrl.setDallelixCors(dallelixCors);

        // The file goes to the path exactly as typed or chosen; the log entry and the confirmation
        // message follow only if exportar returns normally.
        dallelixArquivo.exportar(txtCaminho.getText(), xbrl);
        addLog("Arquivo exportado...", true);
        Util.mensagemInformacao("Exportação Concluída!");
        
        // Of the three exports, only DCA offers the printed report, built from the same facts and
        // contexts written to the file.
        if (Util.confirmado("Deseja imprimir o relatório?")) {
            RptDallelixDca rpt = new RptDallelixDca(acesso, dallelixCors, contexts, this);
            rpt.exibirRelatorio();
        }
    }
    
    /**
     * Sets the static month and bimestral flag before the builders run, so they apply to the whole
     * RREO export. ReceitaRreo must run first because both expense builders take its current
     * accounts.
     */
    private void rreo() {
        DallelixArquivo dallelixArquivo = new DallelixArquivo();
        List<DallelixCor> dallelixCors = new ArrayList<>();
        List<Context> contexts = new ArrayList<>();
        // The cast is safe because exportar refused to start RREO without a period selection. The
        // id is purely numeric here, for example "10" for the 5º bimestre.
        int bim = Util.extrairInteiro(((CampoValor)txtBim.getSelectedItem()).getId());
        // exportar also guaranteed a selection here, so getSelectedItem() is not null for RREO.
        String periodicidade = cbxPeriodicidade.getSelectedItem().toString();
        
        EstruturaContext.mes = bim;
        EstruturaContext.bimestral = true;

        pbProgresso.setMaximum(3);
        txtLog.setText("");
        
        addLog("Exportando arquivo...", true);
        addLog("Receita...", true);
        ReceitaRreo receitaRreo = new ReceitaRreo(acesso, bim, periodicidade);
        dallelixCors.addAll(receitaRreo.getReceitasRreo());
        contexts.addAll(receitaRreo.getContexts());
        pbProgresso.setValue(1);
        
        addLog("Despesa...", true);
        DespesaRreo despesaRreo = new DespesaRreo(acesso, bim, receitaRreo.getContasCorrentes());
        dallelixCors.addAll(despesaRreo.getDespesasRreo());
        contexts.addAll(despesaRreo.getContexts());
        pbProgresso.setValue(2);
        
        addLog("Despesa Por Função...", true);
        DespesaPorFuncaoRreo despesaPorFuncaoRreo = new DespesaPorFuncaoRreo(acesso, bim, receitaRreo.getContasCorrentes());
        dallelixCors.addAll(despesaPorFuncaoRreo.getDespesasPorFuncaoRreo());
        contexts.addAll(despesaPorFuncaoRreo.getContexts());
        pbProgresso.setValue(3);

        // Only RREO sorts its contexts, ordering them by their id attribute values.
        ordernarContext(contexts);
        
        // Unlike DCA, both the Xbrl year and the schema file name use exercicio - 1.
        Xbrl xbrl = new Xbrl(Global.exercicio - 1);
        String href = "";
        // A SEMESTRAL periodicity selects the semestral schema; any other value falls back to the
        // default municipal RREO schema.
        if (periodicidade.equals("SEMESTRAL")) {
            href = "DALLELIX/rep/rreo/ep_municipiossemestral/dallelix-rreo-municipiossemestral_" + (Global.exercicio - 1) + "-12-31.xsd";
        } else {
            href = "DALLELIX/rep/rreo/ep_municipios/dallelix-rreo-municipios_" + (Global.exercicio - 1) + "-12-31.xsd";
        }
        
        xbrl.setSchemaRef(new SchemaRef(new Attribute("simple"), new Attribute(href)));
        xbrl.setContexts(contexts);
        xbrl.setUnit(new Unit(new Attribute("BRL"), "iso4217:BRL"));
        xbrl.setDallelixCors(dallelixCors);

        dallelixArquivo.exportar(txtCaminho.getText(), xbrl);
        addLog("Arquivo exportado...", true);
        Util.mensagemInformacao("Exportação Concluída!");
    }
    
    /**
     * Handles RGF, where the letter suffix in the period id chooses one of three builders.
     */
    private void rgf() {
        DallelixArquivo dallelixArquivo = new DallelixArquivo();
        List<DallelixCor> dallelixCors = new ArrayList<>();
        List<Context> contexts = new ArrayList<>();
        String valor = ((CampoValor)txtBim.getSelectedItem()).getId();

        // Both suffix letters are stripped before parsing, so "6S" gives mes 6 and "2B" gives mes
        // 2.
        EstruturaContext.mes = Util.extrairInteiro(valor.replace("S", "").replace("B", ""));
        
        pbProgresso.setMaximum(1);
        txtLog.setText("");
        
        addLog("Exportando arquivo...", true);
        addLog("Gestão Fiscal...", true);
        // "S" is tested first, but no id in preencherQuadrimestreSemestre carries both letters, so
        // at most one branch can match.
        if (valor.contains("S")) {
            GestaoFiscalSemestral gestaoFiscal = new GestaoFiscalSemestral(acesso, Util.extrairInteiro(valor.replace("S", "")));
            dallelixCors.addAll(gestaoFiscal.getGestaoFiscal());
            contexts.addAll(gestaoFiscal.getContexts());
        } else if (valor.contains("B")) {
            // Only the bimestral builder receives the periodicity; exportar required one whenever
            // the id contains "B".
            GestaoFiscalBimestral gestaoFiscalB = new GestaoFiscalBimestral(acesso, Util.extrairInteiro(valor.replace("B", "")), cbxPeriodicidade.getSelectedItem().toString());
            dallelixCors.addAll(gestaoFiscalB.getGestaoFiscal());
            contexts.addAll(gestaoFiscalB.getContexts());
        } else {
            // Ids reaching this branch ("4", "8", "12") have no suffix, so the parsed value is the
            // number itself.
            GestaoFiscal gestaoFiscal = new GestaoFiscal(acesso, Util.extrairInteiro(valor.replace("S", "")));
            dallelixCors.addAll(gestaoFiscal.getGestaoFiscal());
            contexts.addAll(gestaoFiscal.getContexts());
        }
        pbProgresso.setValue(1);
        
        // RGF uses exercicio - 1 for the Xbrl and its single schema path, whatever the period.
        Xbrl xbrl = new Xbrl(Global.exercicio - 1);
        String href = "DALLELIX/rep/rgf/ep_estadosmunicipios/dallelix-rgf-estadosmunicipios_" + (Global.exercicio - 1) + "-12-31.xsd";
        xbrl.setSchemaRef(new SchemaRef(new Attribute("simple"), new Attribute(href)));
        xbrl.setContexts(contexts);
        xbrl.setUnit(new Unit(new Attribute("BRL"), "iso4217:BRL"));
        xbrl.setDallelixCors(dallelixCors);

        dallelixArquivo.exportar(txtCaminho.getText(), xbrl);
        addLog("Arquivo exportado...", true);
        Util.mensagemInformacao("Exportação Concluída!");
    }
    
    /**
     * Opens its own connection, returns ID_IBGE from the first row for the fixed organ id, and
     * closes the connection in finally while ignoring close errors. It returns "" when no row
     * matches or the query throws SQLException.
     */
    private String getCodigoIBGE() {
        String sql = "SELECT O.ID_IBGE \n"
                + "FROM CONTABIL_ORGAO O \n"
                + "WHERE ID_ORGAO = '020000'";
        
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                return rs.getString("ID_IBGE");
            }

        } catch (SQLException ex) {
            return "";
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }

        return "";
    }
    
    /**
     * Sorts the list in place by the natural ordering of each context's id attribute.
     */
    private void ordernarContext(List<Context> contexts) {
        Collections.sort(contexts, new Comparator<Context>() {

            @Override
            public int compare(Context o1, Context o2) {
                return o1.getId().getAttribute().compareTo(o2.getId().getAttribute());
            }
        });
    }

    /**
     * Counts explanatory notes for the current organ and exercicio, quoting the organ id through
     * Util.quotarStr. It returns false when the count is zero, no row is returned or the query
     * throws SQLException.
     */
    private boolean possuiNotasExplicativas() {
        String sql = "SELECT COUNT(*) \n"
                + "FROM CONTABIL_NOTA_EXPLICATIVA \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio;

        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                return rs.getInt(1) > 0;
            }

        } catch (SQLException ex) {
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }

        return false;
    }

    /**
     * Disposes the dialog right away and does not wait for a running export thread.
     */
    public void fechar() {
        dispose();
    }
    
    /**
     * Builds the widgets, wires each button and the item combo to its handler method, and lays
     * everything out with GroupLayout.
     */
    private void initComponents() {
        btnExportar = new JButton();
        pbProgresso = new JProgressBar();
        lblTitulo = new JLabel();
        btFechar = new JButton();
        lblLog = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtLog = new JTextArea();
        lblCaminho = new JLabel();
        txtCaminho = new JTextField();
        btnProcurar = new JButton();
        jLabel4 = new JLabel();
        txtItem = new JComboBox<>();
        txtBim = new JComboBox<>();
        lblBim = new JLabel();
        cbxPeriodicidade = new JComboBox<>();
        lblPeriodicidade = new JLabel();

        // Closing through the window frame disposes the dialog directly and skips the confirmation
        // in btFecharActionPerformed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar DALLELIX");

        btnExportar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnExportar.setText("Exportar");
        // Exportar only calls exportar, which does all the validation and thread handling.
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        pbProgresso.setVisible(false);

        lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblTitulo.setText("Exportar DALLELIX");

        btFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btFechar.setText("Fechar");
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        lblLog.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLog.setText("Log:");

        txtLog.setColumns(20);
        txtLog.setFont(new Font("Dialog", Font.PLAIN, 13));
        txtLog.setRows(5);
        jScrollPane1.setViewportView(txtLog);

        lblCaminho.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCaminho.setText("Informe Caminho e Nome do arquivo:");

        txtCaminho.setFont(new Font("Dialog", Font.PLAIN, 11));

        btnProcurar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("Item:");

        txtItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Selection changes on the item combo refill and show or hide the period controls through
        // txtItemActionPerformed.
        txtItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });

        txtBim.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblBim.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblBim.setText("Bimestre:");

        cbxPeriodicidade.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblPeriodicidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblPeriodicidade.setText("Periodicidade:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the path field and the log area stretch with the window, while the period
        // and periodicity combos keep a fixed width of 134 and the item combo 279.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(btnExportar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(btFechar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblCaminho)
                                .addComponent(txtCaminho, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(btnProcurar)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jLabel4)
                                    .addGap(257, 257, 257))
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(0, 0, Short.MAX_VALUE)
                                    .addComponent(txtItem, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblTitulo)
                                .addComponent(lblLog)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(lblBim)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(txtBim, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(lblPeriodicidade)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cbxPeriodicidade, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)))
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Vertically, the log scroll pane is the only part that grows with the window; the
        // progress bar keeps a fixed height of 24.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTitulo)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblCaminho)
                        .addComponent(jLabel4))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnProcurar)
                        .addComponent(txtItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblPeriodicidade)
                            .addComponent(cbxPeriodicidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblBim)
                            .addComponent(txtBim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(lblLog)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(pbProgresso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnExportar)
                        .addComponent(btFechar))
                    .addContainerGap())
        );

        // The dialog gets a fixed starting size and is centred on the screen here; the constructor
        // then recentres it on the parent frame.
        setSize(new Dimension(674, 423));
        setLocationRelativeTo(null);
    }

    private void btnExportarActionPerformed(ActionEvent evt) {
        exportar();
    }

    /**
     * With no export running, the dialog closes at once. Otherwise the user must confirm, and the
     * thread's interrupt override releases the guard and button before the dialog is disposed.
     */
    private void btFecharActionPerformed(ActionEvent evt) {
        if (this.threadExportar == null) {
            fechar();
        } else {
            if (Util.confirmado("Deseja realmente fechar")) {
                this.threadExportar.interrupt();
                fechar();
            }
        }
    }

    private void btnProcurarActionPerformed(ActionEvent evt) {
        selecionarCaminho();
    }

    /**
     * RREO fills the combo with bimesters and RGF with the mixed bimester, quadrimester and
     * semester periods; each refill clears the previous selection. DCA, or no selection, hides
     * both controls. The path label is changed only for DCA, and no branch here restores it.
     */
    private void txtItemActionPerformed(ActionEvent evt) {
        switch (txtItem.getSelectedIndex()) {
            case 1:
                lblBim.setVisible(true);
                lblBim.setText("Bimestre");
                
                preencherBimestre();
                txtBim.setVisible(true);
                break;
            case 2:
                lblBim.setVisible(true);
                lblBim.setText("Quadrimestre/Semestre");
                
                preencherQuadrimestreSemestre();
                txtBim.setVisible(true);
                break;
            default:
                lblBim.setVisible(false);
                txtBim.setVisible(false);
                if (txtItem.getSelectedIndex() != -1) {
                    lblCaminho.setText("Informe a Pasta:");
                }
                break;
        }
    }

    /**
     * The GUI widgets are created in initComponents and shared by the handlers and the export
     * methods; only the raw combo types allow the mixed String and CampoValor items.
     */
    private JButton btFechar;
    private JButton btnExportar;
    private JButton btnProcurar;
    private JComboBox cbxPeriodicidade;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JLabel lblBim;
    private JLabel lblPeriodicidade;
    private JLabel lblCaminho;
    private JLabel lblLog;
    private JLabel lblTitulo;
    private JProgressBar pbProgresso;
    private JComboBox txtBim;
    private JTextField txtCaminho;
    private JComboBox txtItem;
    private JTextArea txtLog;
}
