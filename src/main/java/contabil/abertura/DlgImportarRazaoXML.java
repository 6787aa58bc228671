/*
 * Reuses DlgImportarSyriria's import with a fixed title and narrows the target to the órgão in
 * work. getOrgao accepts the file only when that órgão's ID_TRIBUNAL equals the file's entity
 * number.
 */
package contabil.abertura;

import componente.Acesso;
import contabil.Global;
import contabil.consolidacao.DlgImportarSyriria;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Grava o razão do mês do órgão em trabalho a partir do seu balancete de conta contábil do
 * tribunal (XML), como DlgImportarSyriria faz para os outros órgãos.
 */
public class DlgImportarRazaoXML extends DlgImportarSyriria {

    public DlgImportarRazaoXML(Acesso acesso, java.awt.Frame parent) {
        super(acesso, parent, "Importar razão do balancete XML do tribunal");
    }

    /** O órgão em trabalho, quando o arquivo é da sua entidade. */
    @Override
    protected String getOrgao(Connection c, int entidade) throws SQLException {
        // A missing órgão row or a different entity both show an alert and return null; otherwise
        // the id of Global.Orgao is returned, never another órgão's.
        try (PreparedStatement ps = c.prepareStatement("select ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO = ?")) {
            ps.setString(1, Global.Orgao.id);
            ResultSet rs = ps.executeQuery();
            if (!rs.next() || rs.getInt(1) != entidade) {
                componente.Util.mensagemAlerta("O arquivo não é da entidade do órgão em trabalho!");
                return null;
            }
            return Global.Orgao.id;
        }
    }
}
