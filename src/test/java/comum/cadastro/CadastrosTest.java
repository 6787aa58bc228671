/*
 * Exercises the administration registers through the CadastroTabelaCad form that each search
 * screen opens. gravar fills text fields by column name and saves, remover confirms a deletion,
 * and linhas reads the grid back as pipe-joined strings. The checks compare the grid with the
 * expected rows and, through contar, the table itself. All tests share one database and
 * connection, opened once in banco(), with the Global organ and year fixed there. tipo, tabela,
 * linhas and NADA are reused by the other test classes.
 */
package comum.cadastro;

import static contabil.BancoTeste.clicar;
import static org.junit.jupiter.api.Assertions.*;

import comum.cadastro.fornecedor.Fornecedor;
import componente.Acesso;
import componente.Callback;
import contabil.BancoTeste;
import contabil.Global;
import contabil.pasep.GrupoReceita;
import contabil.pasep.GrupoReceitaCad;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Registers of the administration module as the Cadastro menu (contabil.menuprincipal.FrmPrincipal_Cadastro) opens them:
 * a row is added through the form, changed and removed, and the grid and the table follow.
 */
public class CadastrosTest {

    static Acesso acesso;
    /**
     * A callback that does nothing, passed wherever a screen takes one; other test classes import
     * it as well.
     */
    public static final Callback NADA = new Callback() {
        @Override
        public void acao() {
        }
    };

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
    }

    static <T> List<T> tipo(Container raiz, Class<T> classe) {
        List<T> achados = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (classe.isInstance(c)) {
                achados.add(classe.cast(c));
            }
            // A match that is itself a container is still searched, so a form nested inside
            // another form is found too; the results follow component order, depth first.
            if (c instanceof Container) {
                achados.addAll(tipo((Container) c, classe));
            }
        }
        return achados;
    }

    /** Opens the form (Incluir, or Alterar on the first row), types the values (column, text...) and presses "Salvar & Fechar". */
    static void gravar(ModeloAbstratoBusca tela, boolean alterar, String... valores) {
        BancoTeste.MENSAGENS.clear();
        if (alterar) {
            tabela(tela).setRowSelectionInterval(0, 0);
        }
        clicar(alterar ? tela.lblAlterar : tela.lblIncluir);
        // Only one form is expected to be open; the tests that trigger a validation message close
        // theirs with fechar() before calling gravar again.
        CadastroTabelaCad cad = tipo(tela, CadastroTabelaCad.class).get(0);
        // valores alternate column name and text, so {"NOME", "SERVICOS"} sets NOME to SERVICOS;
        // an odd count throws at valores[i + 1].
        for (int i = 0; i < valores.length; i += 2) {
            ((JTextComponent) BancoTeste.campo(cad, valores[i])).setText(valores[i + 1]);
        }
        // Clicked on the calling thread; get() throws when no button has exactly this text.
        tipo(cad, JButton.class).stream().filter(b -> b.getText().equals("Salvar & Fechar")).findFirst().get().doClick();
    }

    /** Selects the first row, presses Excluir and answers "Yes". */
    static void remover(ModeloAbstratoBusca tela) {
        tabela(tela).setRowSelectionInterval(0, 0);
        // The answer the confirmation is meant to receive; it is reset in finally so that later
        // dialogs are not answered Yes.
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            clicar(tela.lblExcluir);
        } finally {
            BancoTeste.RESPOSTA = null;
        }
    }

    static JTable tabela(ModeloAbstratoBusca tela) {
        // The first JTable in the screen's tree is taken to be its grid.
        return tipo(tela, JTable.class).get(0);
    }

    /** The grid's rows, each as "cell|cell|...". */
    public static List<String> linhas(ModeloAbstratoBusca tela) {
        JTable t = tabela(tela);
        List<String> out = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < t.getColumnCount(); c++) {
                // Cells are joined by their toString, and a null cell becomes empty, so an obra
                // with no end date reads ...|01/03/2024||1.500,00|...
                sb.append(c > 0 ? "|" : "").append(t.getValueAt(r, c) == null ? "" : t.getValueAt(r, c));
            }
            out.add(sb.toString());
        }
        return out;
    }

    static int contar(String sql) throws Exception {
        // Runs on the shared connection and reads column 1 of the first row, so it is meant for
        // COUNT queries.
        java.sql.ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    void atividadeIncluiAlteraERemove() throws Exception {
        Atividade tela = new Atividade(acesso, NADA);
        gravar(tela, false, "NOME", "COMERCIO VAREJISTA");
        gravar(tela, false, "NOME", "SERVICOS");
        // Ids 1 and 2 follow the order in which the rows were included.
        assertEquals(List.of("1|COMERCIO VAREJISTA", "2|SERVICOS"), linhas(tela));
        gravar(tela, true, "NOME", "COMERCIO ATACADISTA");
        assertEquals(List.of("1|COMERCIO ATACADISTA", "2|SERVICOS"), linhas(tela));
        // Removes row 1, the one just changed to COMERCIO ATACADISTA.
        remover(tela);
        assertEquals(List.of("2|SERVICOS"), linhas(tela));
        // The row must be gone from the table, not only from the grid.
        assertEquals(0, contar("SELECT COUNT(*) FROM FORNECEDOR_ATIVIDADE WHERE NOME = 'COMERCIO ATACADISTA'"));
        // An empty NOME is refused with a message that names the Descrição field.
        gravar(tela, false, "NOME", "");
        assertTrue(BancoTeste.MENSAGENS.contains("Informe: Descrição!"), BancoTeste.MENSAGENS.toString());
    }

    @Test
    void fornecedorConfereDocumentoEPisDoOrgao() throws Exception {
        // A supplier of organ 020000, which the 010000 grid must not list and the removal must not
        // touch, so the final count is 1.
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '020000', 'DE OUTRO ORGAO', '11222333000181')");
        Fornecedor tela = new Fornecedor(NADA, acesso, Global.Orgao.id, Global.Competencia.getValue(), Global.camposComplementaresFornecedor, Global.Usuario.login);
        // With Pasep checking on, a credor with a CPF needs a PIS, as the second attempt shows.
        tela.setValidarPasep(true);
        assertTrue(linhas(tela).isEmpty());
        gravar(tela, false, "NOME", "PAPELARIA CENTRAL", "CPF_CNPJ", "11.222.333/0001-80", "CIDADE", "CAMPINAS");
        // The typed CNPJ differs from the stored one only in its last digit, and it is refused as
        // invalid.
        assertTrue(BancoTeste.MENSAGENS.contains("CPF/CNPJ inválido!"), BancoTeste.MENSAGENS.toString());
        // The refused form stays open and must be closed before the next gravar looks for a form.
        tipo(tela, CadastroTabelaCad.class).get(0).fechar();
        gravar(tela, false, "NOME", "JOSE DA SILVA", "CPF_CNPJ", "529.982.247-25", "CIDADE", "CAMPINAS");
        assertTrue(BancoTeste.MENSAGENS.contains("Informe o PIS/PASEP do credor!"), BancoTeste.MENSAGENS.toString());
        tipo(tela, CadastroTabelaCad.class).get(0).fechar();
        gravar(tela, false, "NOME", "JOSE DA SILVA", "CPF_CNPJ", "529.982.247-25", "PIS", "12345678900", "CIDADE", "CAMPINAS", "ESTADO", "SP");
        // The new supplier is shown with id 1 and its CPF masked, even though the other organ's
        // row also has id 1.
        assertEquals(List.of("1|JOSE DA SILVA|529.982.247-25|CAMPINAS|SP"), linhas(tela));
        gravar(tela, true, "CIDADE", "SUMARE");
        assertEquals(List.of("1|JOSE DA SILVA|529.982.247-25|SUMARE|SP"), linhas(tela));
        remover(tela);
        assertTrue(linhas(tela).isEmpty());
        // Only the other organ's supplier is left.
        assertEquals(1, contar("SELECT COUNT(*) FROM FORNECEDOR"));
    }

    @Test
    void orgaoAlteradoGuardaOTipo() throws Exception {
        OrgPublico tela = new OrgPublico(acesso, NADA);
        // Organ 010000 already exists in a new database, so it is changed, not included, and
        // TIPO_ORGAO must still be P afterwards.
        gravar(tela, true, "NOME", "PREFEITURA MUNICIPAL DE CAMPINAS");
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_ORGAO WHERE ID_ORGAO = '010000' AND NOME = 'PREFEITURA MUNICIPAL DE CAMPINAS' AND TIPO_ORGAO = 'P'"));
    }

    @Test
    void obraGravaDataEValor() throws Exception {
        Obra tela = new Obra(acesso, NADA, Global.Orgao.id, Global.exercicio);
        // ID_EXERCICIO is typed here; the date and the value come back in the grid exactly as they
        // were typed.
        gravar(tela, false, "DESCRICAO", "PONTE DO RIO", "LOCAL", "CENTRO", "DT_INICIO", "01/03/2024", "VALOR", "1.500,00", "ID_EXERCICIO", "2024");
        assertEquals(List.of("1|PONTE DO RIO|CENTRO|01/03/2024||1.500,00|2024"), linhas(tela));
        // Only the changed fields are typed, and the rest keep what the form loaded.
        gravar(tela, true, "DT_TERMINO", "30/11/2024", "VALOR", "2.750,50");
        assertEquals(List.of("1|PONTE DO RIO|CENTRO|01/03/2024|30/11/2024|2.750,50|2024"), linhas(tela));
        // Stored as the number 2750.50 although it was typed as 2.750,50.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_OBRA WHERE ID_ORGAO = '010000' AND VALOR = 2750.50"));
        remover(tela);
        assertTrue(linhas(tela).isEmpty());
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_OBRA"));
    }

    @Test
    void grupoReceitaPasepAlteradoMostraADescricao() throws Exception {
        GrupoReceita tela = new GrupoReceita(acesso, NADA);
        // This screen opens GrupoReceitaCad, not CadastroTabelaCad, so gravar cannot find its form
        // and the steps are done here by hand.
        clicar(tela.lblIncluir);
        GrupoReceitaCad cad = tipo(tela, GrupoReceitaCad.class).get(0);
        BancoTeste.texto(cad, "NOME", "RECEITAS CORRENTES");
        BancoTeste.botao(cad, "Salvar & Fechar").doClick();
        assertEquals(List.of("1|RECEITAS CORRENTES"), linhas(tela));
        tabela(tela).setRowSelectionInterval(0, 0);
        clicar(tela.lblAlterar);
        cad = tipo(tela, GrupoReceitaCad.class).get(0);
        // Alterar must load the saved description into the form before it is changed.
        assertEquals("RECEITAS CORRENTES", ((JTextComponent) BancoTeste.campo(cad, "NOME")).getText());
        BancoTeste.texto(cad, "NOME", "RECEITAS TRIBUTARIAS");
        BancoTeste.botao(cad, "Salvar & Fechar").doClick();
        assertEquals(List.of("1|RECEITAS TRIBUTARIAS"), linhas(tela));
    }
}
