/*
 * Dialog that gathers a month and a target file, then exports on a background thread.
 * exportar(File, int) opens a connection into con and builds a Cabecalho tree through consultar,
 * listar, um and novo, which copy result columns into bean fields by reflection. It writes the
 * tree with an XStream that prepararXStream configures. prepararXStream is public so the reading
 * side can use the same aliases and allowed types. The helpers all read con, so they work only
 * while exportar(File, int) is running.
 */
package contabil.consolidacao;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import contabil.consolidacao.xml.*;
import eddydata.modelo.janela.DlgProgresso;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import javax.swing.JFileChooser;

/**
 * Exporta a contabilidade do órgão em trabalho (de um mês ou do exercício todo) para o arquivo XML
 * de consolidação, que outro banco lê com DlgImportarContabilidade (ImportarContabilidadeNucleo).
 * Cadastros, fichas, decretos, reservas, aberturas, adiantamentos, razão e diário vão sempre do
 * exercício todo, pois o importador os substitui inteiros; os movimentos vão só do mês escolhido.
 */
public class DlgExportarContabilidade extends HotkeyDialog {

    /**
     * Written into the header of every export file.
     */
    public static final String VERSAO = "8.5.1";
    /**
     * Every bean class that gets a short XML element name. A new bean type placed in the XML needs
     * an entry here to be written under its lowercase name.
     */
    private static final Class[] BEANS = {Abertura.class, Adiantamento.class, Banco.class, Cabecalho.class, Compra.class, Conta.class,
        Contrato.class, Convenio.class, Credito.class, Decreto.class, DesdobraSubAlinea.class, DesdobraSubElemento.class, Despesa.class,
        Diario.class, FichaDespesa.class, FichaExtra.class, FichaReceita.class, Fornecedor.class, LanctoReceita.class, Lei.class,
        Liquidacao.class, MovimentoBancario.class, Pagamento.class, PrevisaoReceita.class, Programa.class, Projeto.class, Razao.class,
        RecursoSaldo.class, Reserva.class, Retencao.class, TituloExtra.class, TransferenciaBancaria.class, Variacao.class};
    /**
     * Shared start of every empenho query. Callers append the WHERE conditions, and ID_SUBELEMENTO
     * is swapped from the internal key to the despesa code through the join.
     */
    private static final String EMPENHO = "select e.*, s.ID_DESPESA as ID_SUBELEMENTO from CONTABIL_EMPENHO e "
            + "left join CONTABIL_DESPESA s on s.ID_REGDESPESA = e.ID_SUBELEMENTO where ";
    private Acesso acesso;
    /**
     * Set at the start of exportar(File, int) and closed in its finally. Every query helper below
     * goes through it.
     */
    private Connection con;

    public DlgExportarContabilidade(Acesso acesso) {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        // Calendar.MONTH is zero-based and index 0 of the combo is the whole exercício, so adding
        // 1 preselects the current month.
        cmbMes.setSelectedIndex(Calendar.getInstance().get(Calendar.MONTH) + 1);
        txtArquivo.setText(new File(System.getProperty("user.home"), "consolidacao_" + Global.Orgao.id + "_" + Global.exercicio + ".xml").getPath());
        setLocationRelativeTo(null);
    }

    /** Nomes dos elementos e tipos permitidos do arquivo de consolidação, para gravar e para ler. */
    public static void prepararXStream(XStream xstream) {
        // With NO_REFERENCES, an object reached twice is written out in full each time instead of
        // as a reference.
        xstream.setMode(XStream.NO_REFERENCES);
        for (Class c : BEANS) {
            // For example, FichaDespesa is written as the element fichadespesa.
            xstream.alias(c.getSimpleName().toLowerCase(), c);
        }
        // When reading, XStream accepts only types under these two packages. The second covers the
        // Programa and Projeto objects attached to each FichaDespesa.
        xstream.allowTypesByWildcard(new String[]{"contabil.consolidacao.xml.**", "contabil.abertura.entidades.ficha.**"});
    }

    private void initComponents() {
        javax.swing.JLabel lblMes = new javax.swing.JLabel("Mês:");
        javax.swing.JLabel lblArquivo = new javax.swing.JLabel("Arquivo:");
        cmbMes = new javax.swing.JComboBox(new String[]{"Exercício todo", "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho",
            "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"});
        txtArquivo = new javax.swing.JTextField();
        javax.swing.JButton btnArquivo = new javax.swing.JButton("...");
        javax.swing.JButton btnExportar = new javax.swing.JButton("Exportar");
        javax.swing.JButton btnCancelar = new javax.swing.JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar contabilidade para consolidação");
        btnArquivo.addActionListener(e -> escolherArquivo());
        btnExportar.addActionListener(e -> exportar());
        btnCancelar.addActionListener(e -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup().addComponent(lblMes).addComponent(lblArquivo))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(txtArquivo, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                                        .addComponent(btnArquivo))))
                .addGroup(layout.createSequentialGroup().addComponent(btnExportar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblMes).addComponent(cmbMes))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblArquivo)
                        .addComponent(txtArquivo).addComponent(btnArquivo))
                .addGap(12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnExportar).addComponent(btnCancelar)));
        pack();
    }

    private void escolherArquivo() {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(txtArquivo.getText()));
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtArquivo.setText(fc.getSelectedFile().getPath());
        }
    }

    private void exportar() {
        final File arquivo = new File(txtArquivo.getText().trim());
        // Index 0 becomes -1 for the whole exercício; indexes 1 to 12 are the month numbers
        // themselves.
        final int mes = cmbMes.getSelectedIndex() == 0 ? -1 : cmbMes.getSelectedIndex();
        final DlgProgresso progresso = new DlgProgresso(this);
        progresso.setIndeterminado(true);
        progresso.getLabel().setText("Exportando contabilidade...");
        progresso.setVisible(true);
        // The export runs off the Swing thread while the indeterminate progress dialog is shown.
        // Success closes both dialogs, and failure closes only the progress dialog and reports the
        // error.
        new Thread(() -> {
            try {
                exportar(arquivo, mes);
                progresso.dispose();
                Util.mensagemInformacao("Exportação realizada com sucesso!\n" + arquivo.getPath());
                dispose();
            } catch (Exception ex) {
                progresso.dispose();
                Util.erro("Falha ao exportar a contabilidade.", ex);
            }
        }).start();
    }

    /** Grava no arquivo a contabilidade do órgão em trabalho; mes = -1 exporta o exercício todo. */
    public void exportar(File arquivo, int mes) throws Exception {
        String o = Global.Orgao.id;
        int ex = Global.exercicio;
        // Builds the period: 1 March to 31 March for mes = 3, and 1 January to 31 December for -1,
        // by adding 12 months and stepping back one day. Calendar handles February's length.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ex, mes == -1 ? 0 : mes - 1, 1);
        java.sql.Date ini = new java.sql.Date(c.getTimeInMillis());
        c.add(Calendar.MONTH, mes == -1 ? 12 : 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        java.sql.Date fim = new java.sql.Date(c.getTimeInMillis());
        // Appended to queries whose table has a DATA column. It always adds two date parameters,
        // ini and fim, after the others.
        String noMes = " and DATA between ? and ?";

        // Only reads are made. Nothing is committed, and the connection is closed in finally even
        // when writing fails.
        con = acesso.novaTransacao();
        try {
            // Starts from a blank bean, so every text field is "" and every list is empty before
            // anything is added.
            Cabecalho cab = novo(Cabecalho.class, null);
            cab.setId_orgao(o);
            cab.setId_exercicio(ex);
            cab.setMes(mes);
            cab.setVersao(VERSAO);
            cab.getBancos().addAll(listar(Banco.class, "select * from CONTABIL_BANCO"));
            cab.getDesdobraSubElementos().addAll(listar(DesdobraSubElemento.class, "select * from CONTABIL_DESPESA where ID_EXERCICIO = ? and NIVEL = 6", ex));
            cab.getDesdobraSubAlineas().addAll(listar(DesdobraSubAlinea.class, "select * from CONTABIL_RECEITA where ID_EXERCICIO = ? and NIVEL = 6", ex));
            // ID_PLANO comes from the account's plan link for the exercício when there is one.
            // Otherwise it comes from the plan key stored on the account itself.
            cab.getContas().addAll(listar(Conta.class, "select c.*, coalesce((select first 1 p.ID_PLANO from CONTABIL_CONTA_PLANO cp "
                    + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO where cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO "
                    + "and cp.ID_EXERCICIO = ?), (select p.ID_PLANO from CONTABIL_PLANO_CONTA p where p.ID_REGPLANO = c.ID_REGPLANO)) as ID_PLANO "
                    + "from CONTABIL_CONTA c where c.ID_ORGAO = ?", ex, o));
            cab.getFornecedores().addAll(listar(Fornecedor.class, "select * from FORNECEDOR where ID_ORGAO = ?", o));
            cab.getFichas_receita().addAll(listar(FichaReceita.class, "select f.*, r.ID_RECEITA from CONTABIL_FICHA_RECEITA f "
                    + "left join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA where f.ID_ORGAO = ? and f.ID_EXERCICIO = ?", o, ex));
            // The aliases CONTROLARCOTA, UNIDADE_NOME and the rest exist so the columns land on
            // bean fields of those names, because novo matches by column label.
            try (ResultSet rs = consultar("select f.*, f.CONTROLAR_COTA as CONTROLARCOTA, d.ID_DESPESA, fn.ID_FUNCAO, "
                    + "(select first 1 u.NOME from CONTABIL_UNIDADE u where u.ID_UNIDADE = f.ID_UNIDADE and u.ID_EXERCICIO = f.ID_EXERCICIO) as UNIDADE_NOME, "
                    + "(select first 1 p.NOME from CONTABIL_PROGRAMA p where p.ID_PROGRAMA = f.ID_PROGRAMA and p.ID_REGFUNCAO = f.ID_REGFUNCAO "
                    + "and p.ID_EXERCICIO = f.ID_EXERCICIO) as PROGRAMA_NOME, (select first 1 j.NOME from CONTABIL_PROJETO j where j.ID_PROJETO = f.ID_PROJETO "
                    + "and j.ID_ORGAO = f.ID_ORGAO and j.ID_EXERCICIO = f.ID_EXERCICIO) as PROJETO_NOME from CONTABIL_FICHA_DESPESA f "
                    + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = f.ID_REGDESPESA left join CONTABIL_FUNCAO fn on fn.ID_REGFUNCAO = f.ID_REGFUNCAO "
                    + "where f.ID_ORGAO = ? and f.ID_EXERCICIO = ?", o, ex)) {
                while (rs.next()) {
                    FichaDespesa f = novo(FichaDespesa.class, rs);
                    // novo fills only text and number fields, so the nested Programa and Projeto
                    // objects are built here from the same row.
                    contabil.abertura.entidades.ficha.Programa p = new contabil.abertura.entidades.ficha.Programa();
                    p.setId_programa(Util.extrairStr(rs.getString("ID_PROGRAMA")));
                    p.setId_funcao(Util.extrairStr(rs.getString("ID_FUNCAO")));
                    p.setNome(Util.extrairStr(rs.getString("PROGRAMA_NOME")));
                    f.setPrograma(p);
                    contabil.abertura.entidades.ficha.Projeto j = new contabil.abertura.entidades.ficha.Projeto();
                    j.setId_projeto(Util.extrairStr(rs.getString("ID_PROJETO")));
                    j.setNome(Util.extrairStr(rs.getString("PROJETO_NOME")));
                    f.setProjeto(j);
                    cab.getFichas_despesa().add(f);
                }
            }
            try (ResultSet rs = consultar("select f.*, p.ID_PLANO from CONTABIL_FICHA_EXTRA f left join CONTABIL_PLANO_CONTA p "
                    + "on p.ID_REGPLANO = f.ID_REGPLANO where f.ID_ORGAO = ? and f.ID_EXERCICIO = ?", o, ex)) {
                while (rs.next()) {
                    FichaExtra f = novo(FichaExtra.class, rs);
                    // um never returns null, so a ficha whose title is missing gets a blank title
                    // instead.
                    f.setTitulo(um(TituloExtra.class, "select * from CONTABIL_TITULO_EXTRA where ID_TITULO = ?", rs.getString("ID_TITULO")));
                    cab.getFichas_extra().add(f);
                }
            }
            cab.getConvenios().addAll(listar(Convenio.class, "select * from CONTABIL_CONVENIO where ID_ORGAO = ?", o));
            cab.getContratos().addAll(listar(Contrato.class, "select * from CONTABIL_CONTRATO where ID_ORGAO = ?", o));
            // Compras are filtered by ini and fim. With mes = -1 these span the whole exercício,
            // so the whole year goes out.
            cab.getCompras().addAll(listar(Compra.class, "select c.*, d.ID_DESPESA as ID_SUBELEMENTO from COMPRA c left join CONTABIL_DESPESA d "
                    + "on d.ID_REGDESPESA = c.ID_SUBELEMENTO where c.ID_ORGAO = ? and c.ID_EXERCICIO = ? and c.DATA between ? and ?", o, ex, ini, fim));

            // empenhos do exercício e restos de exercícios anteriores; num mês, só os que têm movimento nele
            String movimento = mes == -1 ? "" : " and exists (select 1 from CONTABIL_EMPENHO f where f.ID_EMPENHO = e.ID_EMPENHO "
                    + "and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO and (f.DATA between ? and ? "
                    + "or exists (select 1 from CONTABIL_LIQUIDACAO l where l.ID_REGEMPENHO = f.ID_REGEMPENHO and l.DATA between ? and ?) "
                    + "or exists (select 1 from CONTABIL_PAGAMENTO p where p.ID_REGEMPENHO = f.ID_REGEMPENHO and p.DATA between ? and ?)))";
            // Parameter order follows the placeholders: órgão, exercício twice for the main
            // condition, then three ini and fim pairs for the movement test. The test keeps a main
            // empenho when it, or any empenho row sharing its number, exercício and órgão, has a
            // date, a liquidation or a payment in the month.
            Object[] par = mes == -1 ? new Object[]{o, ex, ex} : new Object[]{o, ex, ex, ini, fim, ini, fim, ini, fim};
            // NUMERO = 0 selects main empenhos of the types 'EMO', 'EMR' and 'EME'. Restos ('EMR')
            // from earlier exercícios are included too, ordered by exercício and number.
            try (ResultSet rs = consultar(EMPENHO + "e.ID_ORGAO = ? and e.NUMERO = 0 and e.TIPO_DESPESA in ('EMO', 'EMR', 'EME') "
                    + "and (e.ID_EXERCICIO = ? or e.TIPO_DESPESA = 'EMR' and e.ID_EXERCICIO < ?)" + movimento + " order by e.ID_EXERCICIO, e.ID_EMPENHO", par)) {
                while (rs.next()) {
                    Despesa d = despesa(rs);
                    // comum.Funcao maps the main type to its subempenho type and to the matching
                    // annulment types used in the two queries below.
                    String sub = comum.Funcao.getTipoDespesaSubEmpenho(d.getTipo_despesa());
                    Object[] chave = {d.getId_empenho(), d.getId_exercicio(), o};
                    // Subempenhos have NUMERO above 0 and are either of the subempenho type or its
                    // annulment. Each one also gets its own liquidations, payments and retentions
                    // through despesa.
                    try (ResultSet r = consultar(EMPENHO + "e.ID_EMPENHO = ? and e.ID_EXERCICIO = ? and e.ID_ORGAO = ? and e.NUMERO > 0 "
                            + "and e.TIPO_DESPESA in (?, ?) order by e.NUMERO", chave[0], chave[1], o, sub, comum.Funcao.getTipoDespesaAnula(sub))) {
                        while (r.next()) {
                            d.getSubempenhos().add(despesa(r));
                        }
                    }
                    // Annulments of the main empenho are rows with NUMERO 0 and the annulment
                    // type, under the same number, exercício and órgão.
                    try (ResultSet r = consultar(EMPENHO + "e.ID_EMPENHO = ? and e.ID_EXERCICIO = ? and e.ID_ORGAO = ? and e.NUMERO = 0 "
                            + "and e.TIPO_DESPESA = ?", chave[0], chave[1], o, comum.Funcao.getTipoDespesaAnula(d.getTipo_despesa()))) {
                        while (r.next()) {
                            d.getAnulacoes().add(despesa(r));
                        }
                    }
                    cab.getDespesas().add(d);
                }
            }
            // The month filter applies to revenue entries, so with a chosen month only that
            // month's entries are written.
            try (ResultSet rs = consultar("select * from CONTABIL_LANCTO_RECEITA where ID_ORGAO = ? and ID_EXERCICIO = ?" + noMes, o, ex, ini, fim)) {
                while (rs.next()) {
                    LanctoReceita l = novo(LanctoReceita.class, rs);
                    // The linked empenho is reduced to its number, subnumber, type and exercício.
                    // With no link, um gives a blank Despesa.
                    l.setDespesa(um(Despesa.class, "select ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO from CONTABIL_EMPENHO where ID_REGEMPENHO = ?",
                            rs.getObject("ID_REGEMPENHO")));
                    cab.getLanctos_receita().add(l);
                }
            }
            cab.getReservas().addAll(listar(Reserva.class, "select * from CONTABIL_RESERVA where ID_ORGAO = ? and ID_EXERCICIO = ?", o, ex));
            // DECRETO is an alias of ID_DECRETO so it fills the bean field of that name. Each
            // decree then gets its law and its credits, filtered by órgão and exercício.
            try (ResultSet rs = consultar("select d.*, d.ID_DECRETO as DECRETO from CONTABIL_DECRETO d where d.ID_ORGAO = ? and d.ID_EXERCICIO = ?", o, ex)) {
                while (rs.next()) {
                    Decreto d = novo(Decreto.class, rs);
                    d.setLei(um(Lei.class, "select * from CONTABIL_LEI where ID_LEI = ?", rs.getString("ID_LEI")));
                    d.getCreditos().addAll(listar(Credito.class, "select * from CONTABIL_CREDITO where ID_DECRETO = ? and ID_ORGAO = ? "
                            + "and ID_EXERCICIO = ?", rs.getString("ID_DECRETO"), o, ex));
                    cab.getDecretos().add(d);
                }
            }
            // Bank movements and variações use the DATA filter, and transfers use the same range
            // written out.
            cab.getMovimentos_bancarios().addAll(listar(MovimentoBancario.class, "select * from CONTABIL_MOVIMENTO_BANCO where ID_ORGAO = ? "
                    + "and ID_EXERCICIO = ?" + noMes, o, ex, ini, fim));
            // The alias ID_CONTA_DETINO matches the bean field name, so the destination account
            // reaches the bean.
            cab.getTransferencias_bancarias().addAll(listar(TransferenciaBancaria.class, "select t.*, t.ID_CONTA_DESTINO as ID_CONTA_DETINO "
                    + "from CONTABIL_TRANSF_BANCARIA t where t.ID_ORGAO = ? and t.ID_EXERCICIO = ? and t.DATA between ? and ?", o, ex, ini, fim));
            cab.getAbertura().addAll(listar(Abertura.class, "select a.*, p.ID_PLANO from CONTABIL_ABERTURA a left join CONTABIL_PLANO_CONTA p "
                    + "on p.ID_REGPLANO = a.ID_REGPLANO where a.ID_ORGAO = ? and a.ID_EXERCICIO = ?", o, ex));
            cab.getVariacoes().addAll(listar(Variacao.class, "select * from CONTABIL_VARIACAO where ID_ORGAO = ? and ID_EXERCICIO = ?" + noMes, o, ex, ini, fim));
            cab.getAdiantamentos().addAll(listar(Adiantamento.class, "select a.*, coalesce(e.ID_EMPENHO, 0) as ID_EMPENHO from CONTABIL_ADIANTAMENTO a "
                    + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = a.ID_REGEMPENHO where a.ID_ORGAO = ? and a.ID_EXERCICIO = ?", o, ex));
            // With a month, previsions are filtered by their MES column rather than by date. The
            // same template is used for the revenue and the expense table.
            String previsao = "select p.*, p.TIPO_PREVISAO as TIPOPREVISAO from %s p where p.ID_ORGAO = ? and p.ID_EXERCICIO = ?"
                    + (mes == -1 ? "" : " and p.MES = ?");
            // parPrev has two or three entries to match the template with or without the MES
            // condition.
            Object[] parPrev = mes == -1 ? new Object[]{o, ex} : new Object[]{o, ex, mes};
            cab.getPrevisao_receita().addAll(listar(PrevisaoReceita.class, String.format(previsao, "CONTABIL_PREVISAO_RECEITA"), parPrev));
            cab.getPrevisao_despesa().addAll(listar(PrevisaoReceita.class, String.format(previsao, "CONTABIL_PREVISAO_DESPESA"), parPrev));
            cab.getRecurso_saldo().addAll(listar(RecursoSaldo.class, "select * from CONTABIL_RECURSO_SALDO where ID_ORGAO = ? and ID_EXERCICIO = ?", o, ex));
            // An inner join, so razão rows whose plan account has no CONTABIL_PLANO_CONTA row are
            // left out.
            cab.getRazao().addAll(listar(Razao.class, "select r.*, p.ID_PLANO from CONTABIL_RAZAO r join CONTABIL_PLANO_CONTA p "
                    + "on p.ID_REGPLANO = r.ID_REGPLANO where r.ID_ORGAO = ? and r.ID_EXERCICIO = ?", o, ex));
            // The credit and debit plan keys are replaced by plan codes, and the empenho key by
            // its number. All of these are left joins, so diário rows without them are kept.
            cab.getDiario().addAll(listar(Diario.class, "select d.*, c.ID_PLANO as ID_CREDORA, v.ID_PLANO as ID_DEVEDORA, e.ID_EMPENHO "
                    + "from CONTABIL_DIARIO d left join CONTABIL_PLANO_CONTA c on c.ID_REGPLANO = d.ID_CREDORA "
                    + "left join CONTABIL_PLANO_CONTA v on v.ID_REGPLANO = d.ID_DEVEDORA left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO "
                    + "where d.ID_ORGAO = ? and d.ID_EXERCICIO = ?", o, ex));

            XStream xstream = new XStream();
            prepararXStream(xstream);
            // The XML declaration is written by hand before XStream's output, and both go through
            // a UTF-8 writer so the declared and actual encodings match.
            try (Writer w = new OutputStreamWriter(new FileOutputStream(arquivo), StandardCharsets.UTF_8)) {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                xstream.toXML(cab, w);
            }
        } finally {
            con.close();
        }
    }

    /** O empenho da linha com as suas liquidações, pagamentos e retenções. */
    private Despesa despesa(ResultSet rs) throws Exception {
        // Liquidations, payments and retentions are read by the empenho key with no date filter.
        // An empenho exported for one month therefore carries its full history.
        Despesa d = novo(Despesa.class, rs);
        int reg = rs.getInt("ID_REGEMPENHO");
        // ID_APLICACAO becomes a plan code, taken from ID_APLICACAO13 when that is set and from
        // ID_APLICACAO otherwise.
        d.getLiquidacoes().addAll(listar(Liquidacao.class, "select l.*, p.ID_PLANO as ID_APLICACAO from CONTABIL_LIQUIDACAO l left join "
                + "CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = coalesce(l.ID_APLICACAO13, l.ID_APLICACAO) where l.ID_REGEMPENHO = ? order by l.ID_LIQUIDACAO", reg));
        d.getPagamentos().addAll(listar(Pagamento.class, "select * from CONTABIL_PAGAMENTO where ID_REGEMPENHO = ? order by ID_PAGTO", reg));
        d.getRetencoes().addAll(listar(Retencao.class, "select * from CONTABIL_RETENCAO where ID_REGEMPENHO = ?", reg));
        return d;
    }

    private ResultSet consultar(String sql, Object... parametros) throws SQLException {
        // Parameters bind in the order given, starting at index 1.
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < parametros.length; i++) {
            ps.setObject(i + 1, parametros[i]);
        }
        // closeOnCompletion closes the statement when its ResultSet is closed. Callers close the
        // ResultSet with try-with-resources, so no statement is left open.
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    private <T> List<T> listar(Class<T> classe, String sql, Object... parametros) throws Exception {
        // Builds one bean per row, in query order. No rows give an empty list.
        List<T> lista = new ArrayList<T>();
        try (ResultSet rs = consultar(sql, parametros)) {
            while (rs.next()) {
                lista.add(novo(classe, rs));
            }
        }
        return lista;
    }

    /** O registro da primeira linha, ou um registro em branco quando não há linha. */
    private <T> T um(Class<T> classe, String sql, Object... parametros) throws Exception {
        List<T> lista = listar(classe, sql, parametros);
        return lista.isEmpty() ? novo(classe, null) : lista.get(0);
    }

    /**
     * Um registro preenchido com as colunas da linha de mesmo nome (sem distinção de maiúsculas) que
     * os seus campos; uma coluna repetida mais adiante na consulta prevalece. Os textos ausentes
     * ficam "" e as listas vazias, como o importador os espera.
     */
    private static <T> T novo(Class<T> classe, ResultSet rs) throws Exception {
        // Needs a no-argument constructor. With a null rs it returns the blank bean only.
        T bean = classe.getDeclaredConstructor().newInstance();
        java.util.Map<String, Field> campos = new java.util.HashMap<String, Field>();
        // Walks up to Object, so fields inherited from superclasses are filled as well.
        for (Class c = classe; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                // putIfAbsent keeps the first field met for a lowercase name, so a subclass field
                // hides a superclass field of the same name.
                campos.putIfAbsent(f.getName().toLowerCase(), f);
                if (f.getType() == String.class) {
                    // Every String becomes "" and every List a new ArrayList before any column is
                    // read. Missing columns then never leave nulls in the XML.
                    f.set(bean, "");
                } else if (List.class.isAssignableFrom(f.getType())) {
                    f.set(bean, new ArrayList());
                }
            }
        }
        if (rs != null) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                // Columns without a field of the same lowercase name are skipped. Aliases in the
                // queries exist to route columns to the right fields.
                Field f = campos.get(md.getColumnLabel(i).toLowerCase());
                if (f == null) {
                    continue;
                }
                // Only String, int and double fields are filled from the row, and fields of any
                // other type keep their default. getInt and getDouble return 0 for SQL NULL, and a
                // null text becomes "" through Util.extrairStr.
                if (f.getType() == String.class) {
                    f.set(bean, Util.extrairStr(rs.getString(i)).trim());
                } else if (f.getType() == int.class) {
                    f.setInt(bean, rs.getInt(i));
                } else if (f.getType() == double.class) {
                    f.setDouble(bean, rs.getDouble(i));
                }
            }
        }
        return bean;
    }

    private javax.swing.JComboBox cmbMes;
    private javax.swing.JTextField txtArquivo;
}
